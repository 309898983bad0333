package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokedex.scanner.PokedexEntityData;
import com.cobblemon.mod.common.pokedex.scanner.ScannableEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_1309;

/** Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world, which may show itself as another. */
public class PokemonEntity extends class_1309 implements ScannableEntity {
    private final Species species;
    private Species exposedSpecies;
    private FormData exposedForm;

    public PokemonEntity(Species species, FormData form) {
        this.species = species;
        this.exposedSpecies = species;
        this.exposedForm = form;
    }

    public Species getExposedSpecies() {
        return this.exposedSpecies;
    }

    public FormData getExposedForm() {
        return this.exposedForm;
    }

    public void expose(Species species, FormData form) {
        this.exposedSpecies = species;
        this.exposedForm = form;
    }

    @Override
    public PokedexEntityData resolvePokemonScan() {
        return new PokedexEntityData(this.species, this.exposedSpecies, this.exposedForm);
    }
}
