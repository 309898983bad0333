/*
 * Lets Mod Menu open the Fabric settings screen, built with the screen that Mod Menu passes in as
 * parent.
 */
package com.belmetro.pokedexplus.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return FabricConfigScreen::new;
    }
}
