package com.belmetro.pokedexplus.pokedex;

import com.cobblemon.mod.common.api.pokedex.FormDexRecord;
import com.cobblemon.mod.common.api.pokedex.SpeciesDexRecord;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Transient search preview state, keyed by Pokedex entry. */
public final class PokedexSearchPreviews {
    /** Forms to show per entry while searching. */
    private static Map<PokedexEntry, List<PokedexForm>> FORMS = new IdentityHashMap<>();
    /** Display form per entry whose shiny variant should be shown. */
    private static Map<PokedexEntry, String> SHINY_FORMS = new IdentityHashMap<>();

    private PokedexSearchPreviews() {
    }

    public static void clear() {
        // Both maps are replaced rather than cleared, so any list or map reference a caller
        // obtained earlier keeps its old contents.
        FORMS = new IdentityHashMap<>();
        SHINY_FORMS = new IdentityHashMap<>();
    }

    /** Stores the forms to show for an entry. */
    public static void remember(PokedexEntry entry, List<PokedexForm> forms) {
        FORMS.put(entry, forms);
    }

    /** The forms to show for an entry, or the fallback when previews or extended search are off. */
    public static List<PokedexForm> forEntry(PokedexEntry entry, List<PokedexForm> fallback) {
        if (!Settings.enabled(Feature.SEARCH_PREVIEWS)) {
            return fallback;
        }
        if (!Settings.extendedSearchEnabled()) {
            // Both getters reset all stored state whenever extended search is off, so nothing
            // remembered earlier survives turning it back on.
            clear(); // extended search is off: drop stale state
            return fallback;
        }
        // Entries are matched by identity, so an equal but distinct entry object gets the
        // fallback.
        return FORMS.getOrDefault(entry, fallback);
    }

    /** Whether the client Pokedex records this species form as seen shiny. */
    public static boolean hasSeenShiny(Species species, FormData form) {
        SpeciesDexRecord speciesRecord =
                CobblemonClient.INSTANCE.getClientPokedexData().getSpeciesRecord(species.getResourceIdentifier());
        if (speciesRecord == null) {
            return false;
        }
        FormDexRecord formRecord = speciesRecord.getFormRecord(form.getName());
        // Only the exact state string "shiny" counts; a species or form with no record is treated
        // as not seen shiny.
        return formRecord != null && formRecord.getSeenShinyStates().contains("shiny");
    }

    /** Remembers the form whose shiny variant should be shown for an entry. */
    public static void rememberShiny(PokedexEntry entry, PokedexForm form) {
        // Only the display form name is kept, so a later call for the same entry replaces the
        // earlier choice.
        SHINY_FORMS.put(entry, form.getDisplayForm());
    }

    /** True when the given form is the one remembered as shiny for this entry. */
    public static boolean showShiny(PokedexEntry entry, PokedexForm form) {
        if (!Settings.enabled(Feature.SEARCH_PREVIEWS)) {
            return false;
        }
        if (!Settings.extendedSearchEnabled()) {
            clear(); // extended search is off
            return false;
        }
        String selected = SHINY_FORMS.get(entry);
        // Display forms are compared case-insensitively, and an entry with nothing remembered
        // never shows shiny.
        return selected != null && selected.equalsIgnoreCase(form.getDisplayForm());
    }
}
