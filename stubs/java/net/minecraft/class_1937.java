package net.minecraft;

/** Stand-in for Minecraft's Level: only passed along, never looked into. */
public class class_1937 {
}
