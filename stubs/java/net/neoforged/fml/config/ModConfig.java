package net.neoforged.fml.config;

/** Stand-in for FML's ModConfig: only its kinds of config. */
public class ModConfig {
    public enum Type {
        /**
         * Only CLIENT here; FML also has COMMON and SERVER.
         */
        CLIENT
    }
}
