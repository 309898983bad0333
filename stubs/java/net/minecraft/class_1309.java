package net.minecraft;

/** Stand-in for Minecraft's LivingEntity: only passed along, never looked into. */
public class class_1309 {
}
