package com.cobblemon.mod.common.api.pokedex;

/** Stand-in for Cobblemon's PokedexEntryProgress: how much the player knows, least first. */
public enum PokedexEntryProgress {
    UNREGISTERED, ENCOUNTERED, CAUGHT
}
