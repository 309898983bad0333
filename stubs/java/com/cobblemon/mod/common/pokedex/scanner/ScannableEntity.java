package com.cobblemon.mod.common.pokedex.scanner;

/** Stand-in for Cobblemon's ScannableEntity: an entity the Pokédex scanner can read. */
public interface ScannableEntity {
    PokedexEntityData resolvePokemonScan();
}
