/*
 * Connects the shared settings screen to FabricConfig, so the toggles and the color field read
 * from and save to the Fabric JSON file.
 */
package com.belmetro.pokedexplus.fabric;

import com.belmetro.pokedexplus.client.PokedexConfigScreen;

import net.minecraft.class_437;

public final class FabricConfigScreen extends PokedexConfigScreen {
    public FabricConfigScreen(class_437 parent) {
        super(
                parent,
                FabricConfig::get,
                FabricConfig::set,
                FabricConfig::bstColorHex,
                FabricConfig::setBstColor);
    }
}
