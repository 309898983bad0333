/*
 * Stores the feature toggles and the BST color as a pretty-printed JSON object in the Fabric
 * config directory. load reads the file once, keeps the defaults for keys that are missing or have
 * the wrong type, and then writes everything back. Each setter changes the value in memory and
 * saves the whole object straight away. Every feature starts enabled and the color starts at the
 * default.
 */
package com.belmetro.pokedexplus.fabric;

import com.belmetro.pokedexplus.BstColor;
import com.belmetro.pokedexplus.Feature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;

import net.fabricmc.loader.api.FabricLoader;

/** Minimal Fabric storage. */
public final class FabricConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("pokedexplus.json");
    /**
     * Filled with an entry for every feature when the class initializes, so get never unboxes a
     * missing value.
     */
    private static final EnumMap<Feature, Boolean> VALUES = new EnumMap<>(Feature.class);
    private static boolean loaded;
    private static String bstColor = BstColor.DEFAULT_HEX;

    static {
        for (Feature feature : Feature.values()) {
            VALUES.put(feature, true);
        }
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }

        // The flag is set before reading, so a failed read is not tried again on a later call.
        loaded = true;

        try {
            if (Files.exists(FILE)) {
                JsonObject object = GSON.fromJson(Files.readString(FILE), JsonObject.class);
                // A color that is not a string, or is invalid, is ignored and the default stays.
                if (object != null
                        && object.has("bstColor")
                        && object.get("bstColor").isJsonPrimitive()
                        && object.getAsJsonPrimitive("bstColor").isString()) {

                    String color = object.get("bstColor").getAsString();
                    if (BstColor.isValid(color)) {
                        bstColor = BstColor.normalize(color);
                    }
                }

                if (object != null) {
                    for (Feature feature : Feature.values()) {
                        // Only real JSON booleans are taken; for example, "true" written as a
                        // string leaves the feature at its current value.
                        if (object.has(feature.key)
                                && object.get(feature.key).isJsonPrimitive()
                                && object.getAsJsonPrimitive(feature.key).isBoolean()) {

                            VALUES.put(feature, object.get(feature.key).getAsBoolean());
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException exception) {
            // On a read or parse failure the file is left as it is, and the values already in
            // memory stay in place.
            LogUtils.getLogger().error("[Pokedex Plus] Could not read Fabric settings", exception);
            return;
        }

        // Rewrites the file so that it lists every key, with the color in normalized form.
        save();
    }

    private static synchronized void save() {
        JsonObject object = new JsonObject();
        object.addProperty("bstColor", bstColor);
        for (Feature feature : Feature.values()) {
            object.addProperty(feature.key, VALUES.get(feature));
        }

        try {
            Files.createDirectories(FILE.getParent());
            // A write failure reaches whichever setter or load call invoked save, as an
            // IllegalStateException.
            Files.writeString(FILE, GSON.toJson(object) + System.lineSeparator());
        } catch (IOException exception) {
            throw new IllegalStateException("[Pokedex Plus] Could not save " + FILE, exception);
        }
    }

    public static String bstColorHex() {
        return bstColor;
    }

    public static int bstColor() {
        return BstColor.parse(bstColor);
    }

    public static void setBstColor(String value) {
        // normalize throws on invalid input before the field changes, so a rejected value leaves
        // both the stored color and the file untouched.
        bstColor = BstColor.normalize(value);
        save();
    }

    public static boolean get(Feature feature) {
        return VALUES.get(feature);
    }

    public static void set(Feature feature, boolean enabled) {
        VALUES.put(feature, enabled);
        save();
    }

    public static void setScroll(boolean enabled) {
        set(Feature.SCROLL_SHORTCUTS, enabled);
    }

    public static void setSearch(boolean enabled) {
        set(Feature.EXTENDED_SEARCH, enabled);
    }

    private FabricConfig() {
    }
}
