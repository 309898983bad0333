package com.cobblemon.mod.common.api.pokedex.entry;

/** Stand-in for Cobblemon's PokedexForm: a form as a Dex entry lists it, e.g. "Normal" or "Alola". */
public class PokedexForm {
    private final String displayForm;

    public PokedexForm(String displayForm) {
        this.displayForm = displayForm;
    }

    public String getDisplayForm() {
        return this.displayForm;
    }
}
