/*
 * Client-only entry point that registers the config spec with NeoForge, points the shared Settings
 * at ClientConfig's getters, and registers a factory for the config screen.
 */
package com.belmetro.pokedexplus.neoforge;

import com.belmetro.pokedexplus.Settings;
import com.belmetro.pokedexplus.client.PokedexConfigScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/** NeoForge client entry point. */
@Mod(value = "pokedexplus", dist = Dist.CLIENT)
public final class PokedexPlusNeoForgeClient {
    public PokedexPlusNeoForgeClient(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

        // Method references read the config at call time, so they return current values rather
        // than values captured at startup.
        Settings.configure(ClientConfig::get);
        Settings.configureBstColor(ClientConfig::bstColor);

        // The screen gets getters and setters rather than ClientConfig itself. Each setter saves
        // the spec, so edits made on the screen are written immediately.
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (mod, parent) -> new PokedexConfigScreen(parent,
                        ClientConfig::get, ClientConfig::set,
                        ClientConfig::bstColorHex, ClientConfig::setBstColor));
    }
}
