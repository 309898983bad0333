package com.terraformersmc.modmenu.api;

/** Stand-in for Mod Menu's ModMenuApi: a `modmenu` entrypoint giving the config screen factory. */
public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
