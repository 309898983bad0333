package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

/** Stand-in for Mod Menu's ConfigScreenFactory: makes the config screen over the mods list. */
public interface ConfigScreenFactory<S extends class_437> {
    S create(class_437 parent);
}
