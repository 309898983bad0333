package com.cobblemon.mod.common.api.pokedex.def;

import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;

import java.util.List;

/** Stand-in for Cobblemon's PokedexDef: one Dex, its entries in order. */
public class PokedexDef {
    private final List<PokedexEntry> entries;

    public PokedexDef(List<PokedexEntry> entries) {
        this.entries = entries;
    }

    public List<PokedexEntry> getEntries() {
        return this.entries;
    }
}
