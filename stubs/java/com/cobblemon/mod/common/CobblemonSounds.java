package com.cobblemon.mod.common;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

/** Stand-in for Cobblemon's CobblemonSounds: the Pokédex click. */
public class CobblemonSounds {
    public static final class_3414 POKEDEX_CLICK_SHORT = new class_3414(class_2960.method_60655("cobblemon", "pokedex.click_short"));
}
