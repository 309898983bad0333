package net.minecraft;

/** Stand-in for Minecraft's BlockPos: only passed along, never looked into. */
public class class_2338 {
}
