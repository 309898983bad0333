package com.cobblemon.mod.common.client.pokedex;

/** Stand-in for Cobblemon's PokedexType: the Pokédex's colour. */
public enum PokedexType {
    /**
     * Only RED here, unlike Cobblemon, which defines one constant per Pokédex colour.
     */
    RED
}
