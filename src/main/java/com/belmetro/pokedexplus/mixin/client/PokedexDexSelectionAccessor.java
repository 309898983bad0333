/*
 * Reads PokedexGUI's private list of available region identifiers and the selected index into that
 * list. The evolution mixin casts the widget's parent to this interface to find the active Dex.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;

import java.util.List;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PokedexGUI.class)
public interface PokedexDexSelectionAccessor {
    @Accessor("availableRegions")
    List<class_2960> pokedexplus$getAvailableRegions();

    @Accessor("selectedRegionIndex")
    int pokedexplus$getSelectedRegionIndex();
}
