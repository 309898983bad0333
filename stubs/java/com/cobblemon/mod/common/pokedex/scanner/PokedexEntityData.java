package com.cobblemon.mod.common.pokedex.scanner;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

/** Stand-in for Cobblemon's PokedexEntityData: a scan's result, the real species and what it looks like. */
public class PokedexEntityData {
    private final Species species;
    private final Species apparentSpecies;
    private final FormData apparentForm;

    public PokedexEntityData(Species species, Species apparentSpecies, FormData apparentForm) {
        this.species = species;
        this.apparentSpecies = apparentSpecies;
        this.apparentForm = apparentForm;
    }

    public Species getSpecies() {
        return this.species;
    }

    public Species getApparentSpecies() {
        return this.apparentSpecies;
    }

    public FormData getApparentForm() {
        return this.apparentForm;
    }
}
