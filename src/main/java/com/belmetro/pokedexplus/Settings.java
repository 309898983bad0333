/*
 * Holds the sources a loader installs through configure and configureBstColor. Until they are
 * installed, every feature reads as enabled and the color reads as the default.
 */
package com.belmetro.pokedexplus;

import java.util.function.IntSupplier;
import java.util.function.Predicate;

/** Exposes the active loader's current settings to shared code. */
public final class Settings {
    private static IntSupplier bstColor = () -> BstColor.DEFAULT_RGB;

    public static void configureBstColor(IntSupplier source) {
        bstColor = source;
    }

    public static int bstColor() {
        // Keeps only the low 24 bits, so a source returning 0xFFAAAAAA still yields 0xAAAAAA.
        return bstColor.getAsInt() & 0x00FFFFFF;
    }

    private static Predicate<Feature> source = feature -> true;

    public static void configure(Predicate<Feature> featureSource) {
        source = featureSource;
    }

    public static boolean enabled(Feature feature) {
        // A feature that is off at the source stays off whatever its dependencies say.
        if (!source.test(feature)) {
            return false;
        }

        // Search previews additionally require extended search.
        return feature != Feature.SEARCH_PREVIEWS || source.test(Feature.EXTENDED_SEARCH);
    }

    public static boolean scrollEnabled() {
        return enabled(Feature.SCROLL_SHORTCUTS);
    }

    public static boolean extendedSearchEnabled() {
        return enabled(Feature.EXTENDED_SEARCH);
    }

    private Settings() {
    }
}
