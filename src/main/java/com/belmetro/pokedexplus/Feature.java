/*
 * Lists the toggleable features, each carrying the key used in storage and commands plus
 * translation keys derived from that key.
 */
package com.belmetro.pokedexplus;

public enum Feature {
    SHOW_BST("showBst"),
    SCROLL_SHORTCUTS("scrollEnabled"),
    EXTENDED_SEARCH("extendedSearchEnabled"),
    SEARCH_PREVIEWS("searchPreviews"),
    SEARCH_FIELD_ENHANCEMENTS("searchFieldEnhancements"),
    SEARCH_FOCUS_FIX("searchFocusFix");

    public final String key;
    public final String label;
    public final String description;

    Feature(String key) {
        this.key = key;
        // For example, showBst gives the label "pokedexplus.configuration.showBst", and its
        // description appends ".tooltip" to that.
        this.label = "pokedexplus.configuration." + key;
        this.description = this.label + ".tooltip";
    }

    public static Feature byKey(String key) {
        for (Feature feature : values()) {
            // The match is exact and case-sensitive, and unknown keys yield null.
            if (feature.key.equals(key)) {
                return feature;
            }
        }

        return null;
    }
}
