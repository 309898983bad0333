package com.cobblemon.mod.common.pokemon;

import kotlin.jvm.internal.DefaultConstructorMarker;
import net.minecraft.class_1799;

import java.util.Set;

/** Stand-in for Cobblemon's RenderablePokemon: what a model is drawn from, a species and its aspects. */
public class RenderablePokemon {
    private final Species species;
    private final Set<String> aspects;

    /** The held stack only matters to models, which nothing draws here. */
    public RenderablePokemon(Species species, Set<String> aspects, class_1799 stack) {
        this.species = species;
        this.aspects = aspects;
    }

    /** Kotlin's default-argument constructor (mask bit 4: the stack was left out). */
    public RenderablePokemon(Species species, Set<String> aspects, class_1799 stack, int mask, DefaultConstructorMarker marker) {
        this(species, aspects, stack);
    }

    public Set<String> getAspects() {
        return this.aspects;
    }

    /** The first form whose aspects are all present, else the standard form. */
    public FormData getForm() {
        return this.species.getForms().stream()
                .filter(form -> !form.getAspects().isEmpty() && this.aspects.containsAll(form.getAspects()))
                .findFirst().orElse(this.species.getStandardForm());
    }
}
