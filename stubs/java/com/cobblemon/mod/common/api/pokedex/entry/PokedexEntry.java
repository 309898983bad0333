package com.cobblemon.mod.common.api.pokedex.entry;

import net.minecraft.class_2960;

import java.util.List;
import java.util.Set;

/** Stand-in for Cobblemon's PokedexEntry: a species in a Dex with its forms and variations. */
public class PokedexEntry {
    private final class_2960 id;
    private final class_2960 speciesId;
    private final Set<String> displayAspects;
    private final Set<String> conditionAspects;
    private final List<PokedexForm> forms;
    private final List<List<String>> variations;

    /** Each variation is the list of its possible aspects. */
    public PokedexEntry(class_2960 id, class_2960 speciesId, Set<String> displayAspects, Set<String> conditionAspects,
            List<PokedexForm> forms, List<List<String>> variations) {
        this.id = id;
        this.speciesId = speciesId;
        this.displayAspects = displayAspects;
        this.conditionAspects = conditionAspects;
        this.forms = forms;
        this.variations = variations;
    }

    public class_2960 getId() {
        return this.id;
    }

    public class_2960 getSpeciesId() {
        return this.speciesId;
    }

    public Set<String> getDisplayAspects() {
        return this.displayAspects;
    }

    public Set<String> getConditionAspects() {
        return this.conditionAspects;
    }

    public List<PokedexForm> getForms() {
        return this.forms;
    }

    public List<List<String>> getVariations() {
        return this.variations;
    }
}
