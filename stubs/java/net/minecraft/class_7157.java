package net.minecraft;

/** Stand-in for Minecraft's CommandBuildContext: only passed along, never looked into. */
public class class_7157 {
}
