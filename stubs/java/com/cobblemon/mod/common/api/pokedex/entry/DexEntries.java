package com.cobblemon.mod.common.api.pokedex.entry;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Cobblemon's DexEntries: the evolution links the Dex shows. */
public class DexEntries {
    public static final DexEntries INSTANCE = new DexEntries();
    private final List<DexEvolutionDisplay> evolutionDisplays = new ArrayList<>();

    private DexEntries() {
    }

    public List<DexEvolutionDisplay> getEvolutionDisplays() {
        return this.evolutionDisplays;
    }
}
