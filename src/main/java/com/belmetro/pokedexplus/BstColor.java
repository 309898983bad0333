/*
 * Validates, normalizes and parses the one configurable BST color. normalize yields an upper-case
 * "#RRGGBB" string and parse yields an RGB int.
 */
package com.belmetro.pokedexplus;

import java.util.Locale;

/** Parses and normalizes the single user-configurable BST color. */
public final class BstColor {
    public static final String DEFAULT_HEX = "#AAAAAA";
    public static final int DEFAULT_RGB = 0xAAAAAA;

    public static boolean isValid(String value) {
        // Trims the text, then accepts an optional "#", "0x" or "0X" prefix followed by exactly
        // six hex digits. Null is rejected.
        return value != null && value.trim().matches("(?:#|0[xX])?[0-9a-fA-F]{6}");
    }

    public static String normalize(String value) {
        if (!isValid(value)) {
            throw new IllegalArgumentException("Use a six-digit RGB color, for example #AAAAAA");
        }

        String color = value.trim();
        if (color.startsWith("#")) {
            color = color.substring(1);
        } else if (color.startsWith("0x") || color.startsWith("0X")) {
            color = color.substring(2);
        }

        return "#" + color.toUpperCase(Locale.ROOT);
    }

    public static int parse(String value) {
        // Invalid input yields DEFAULT_RGB instead of throwing. For example, "0x00ff00" normalizes
        // to "#00FF00" and parses to 0x00FF00.
        return isValid(value) ? Integer.parseInt(normalize(value).substring(1), 16) : DEFAULT_RGB;
    }

    private BstColor() {
    }
}
