package com.cobblemon.mod.common.api.pokedex.filter;

/** Stand-in for Cobblemon's SearchByType: what the search text is matched against. */
public enum SearchByType {
    SPECIES
}
