/*
 * Builds a NeoForge client config spec with one boolean toggle per Feature, each enabled by
 * default, plus a hex colour string defined right after the SHOW_BST toggle. The static getters
 * read the live config values. The setters write a value and save the spec to disk at once.
 */
package com.belmetro.pokedexplus.neoforge;

import com.belmetro.pokedexplus.BstColor;
import com.belmetro.pokedexplus.Feature;

import java.util.EnumMap;

import net.neoforged.neoforge.common.ModConfigSpec;

/** NeoForge config backing the shared in-game settings screen. */
public final class ClientConfig {
    public static final ModConfigSpec SPEC;

    private static final EnumMap<Feature, ModConfigSpec.BooleanValue> VALUES =
            new EnumMap<>(Feature.class);

    private static ModConfigSpec.ConfigValue<String> bstColor;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        for (Feature feature : Feature.values()) {
            VALUES.put(feature, builder
                    .translation(feature.label)
                    .define(feature.key, true));
            // The colour entry is defined inside the loop so it sits next to the SHOW_BST toggle.
            // Its validator accepts only "#" plus six hex digits, e.g. "#1A2b3C".
            if (feature == Feature.SHOW_BST) {
                bstColor = builder
                        .translation("pokedexplus.configuration.bstColor")
                        .define("bstColor", BstColor.DEFAULT_HEX,
                                value -> value instanceof String s && s.matches("#[0-9a-fA-F]{6}"));
            }
        }
        SPEC = builder.build();
    }

    public static boolean get(Feature feature) {
        return VALUES.get(feature).get();
    }

    /**
     * The stored hex string is converted by BstColor.parse into an int colour.
     */
    public static int bstColor() {
        return BstColor.parse(bstColor.get());
    }

    public static String bstColorHex() {
        return bstColor.get();
    }

    public static void set(Feature feature, boolean enabled) {
        VALUES.get(feature).set(enabled);
        SPEC.save();
    }

    public static void setBstColor(String color) {
        bstColor.set(BstColor.normalize(color));
        SPEC.save();
    }

    private ClientConfig() {
    }
}
