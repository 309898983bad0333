package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for Cobblemon's FormData: one form of a species with its stats, types, labels and aspects. */
public class FormData {
    private final String name;
    private final Map<Stat, Integer> baseStats;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final Set<String> labels;
    private final List<String> aspects;
    private final List<String> abilities;
    private List<String> rideBehaviours = List.of();

    /**
     * Each getter returns exactly the value given here, null included; Cobblemon's FormData falls
     * back to the species' own value where the form leaves a field unset.
     */
    public FormData(String name, Map<Stat, Integer> baseStats, ElementalType primaryType, ElementalType secondaryType,
            Set<String> labels, List<String> aspects, List<String> abilities) {
        this.name = name;
        this.baseStats = baseStats;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.labels = labels;
        this.aspects = aspects;
        this.abilities = abilities;
    }

    public String getName() {
        return this.name;
    }

    public Map<Stat, Integer> getBaseStats() {
        return this.baseStats;
    }

    public ElementalType getPrimaryType() {
        return this.primaryType;
    }

    public ElementalType getSecondaryType() {
        return this.secondaryType;
    }

    public Set<String> getLabels() {
        return this.labels;
    }

    public List<String> getAspects() {
        return this.aspects;
    }

    public List<String> getAbilities() {
        return this.abilities;
    }

    public List<String> getRideBehaviours() {
        return this.rideBehaviours;
    }

    public void setRideBehaviours(List<String> rideBehaviours) {
        this.rideBehaviours = rideBehaviours;
    }
}
