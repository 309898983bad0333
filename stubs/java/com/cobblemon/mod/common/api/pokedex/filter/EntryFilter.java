package com.cobblemon.mod.common.api.pokedex.filter;

import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;

/** Stand-in for Cobblemon's EntryFilter: decides whether the Dex lists an entry. */
public interface EntryFilter {
    boolean test(PokedexEntry entry);
}
