package com.cobblemon.mod.common.api.pokedex.entry;

import net.minecraft.class_2960;

/** Stand-in for Cobblemon's DexEvolutionDisplay: one evolution link, from a species' form to another's. */
public class DexEvolutionDisplay {
    private final class_2960 fromSpecies;
    private final String fromForm;
    private final class_2960 toSpecies;
    private final String toForm;

    public DexEvolutionDisplay(class_2960 fromSpecies, String fromForm, class_2960 toSpecies, String toForm) {
        this.fromSpecies = fromSpecies;
        this.fromForm = fromForm;
        this.toSpecies = toSpecies;
        this.toForm = toForm;
    }

    public class_2960 getFromSpecies() {
        return this.fromSpecies;
    }

    public String getFromForm() {
        return this.fromForm;
    }

    public class_2960 getToSpecies() {
        return this.toSpecies;
    }

    public String getToForm() {
        return this.toForm;
    }
}
