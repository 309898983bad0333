package com.cobblemon.mod.common.api.pokedex;

import com.cobblemon.mod.common.api.pokedex.def.PokedexDef;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import net.minecraft.class_2960;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for Cobblemon's Dexes: the Dexes by id, and which form names count as the same form. */
public class Dexes {
    public static final Dexes INSTANCE = new Dexes();
    public static final class_2960 NATIONAL = class_2960.method_60655("cobblemon", "national");
    private final Map<class_2960, PokedexDef> dexEntryMap = new LinkedHashMap<>();
    /** Lowercase form name to the lowercase names that mean the same form. */
    public final Map<String, Set<String>> formEquivalents = new HashMap<>();

    private Dexes() {
    }

    public Map<class_2960, PokedexDef> getDexEntryMap() {
        return this.dexEntryMap;
    }

    public PokedexEntry findDexEntryBySpeciesId(class_2960 species) {
        return this.findDexEntryBySpeciesId(NATIONAL, species);
    }

    public PokedexEntry findDexEntryBySpeciesId(class_2960 dex, class_2960 species) {
        PokedexDef def = this.dexEntryMap.get(dex);
        return def == null ? null : def.getEntries().stream()
                .filter(entry -> entry.getSpeciesId().equals(species)).findFirst().orElse(null);
    }

    public Set<String> getFormEquivalents(String form) {
        return this.formEquivalents.getOrDefault(form, Set.of());
    }
}
