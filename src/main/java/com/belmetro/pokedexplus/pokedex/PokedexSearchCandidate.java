package com.belmetro.pokedexplus.pokedex;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

/** A species paired with one of its forms. */
public record PokedexSearchCandidate(Species species, FormData form) {
}
