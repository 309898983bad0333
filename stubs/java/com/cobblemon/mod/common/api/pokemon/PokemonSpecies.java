package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_2960;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Cobblemon's PokemonSpecies: the species registry, by id. */
public class PokemonSpecies {
    private static final Map<class_2960, Species> SPECIES = new HashMap<>();

    public static Species getByIdentifier(class_2960 id) {
        return SPECIES.get(id);
    }

    public static void register(Species species) {
        SPECIES.put(species.getResourceIdentifier(), species);
    }
}
