package net.minecraft;

/** Stand-in for Minecraft's DeltaTracker: only passed along, never looked into. */
public class class_9779 {
}
