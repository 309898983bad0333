package net.minecraft;

/** Stand-in for Minecraft's ItemStack: only passed along, never looked into. */
public class class_1799 {
}
