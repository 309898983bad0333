/*
 * Holds at most one pending species and form in static state, which either capture overload
 * overwrites. take hands the target back once and resets it, so a second take returns null until
 * the next capture.
 */
package com.belmetro.pokedexplus.pokedex;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokedex.scanner.PokedexEntityData;

import net.minecraft.class_2960;

/**
 * Pending species/form target, captured from a Pokemon or a scan and taken once.
 */
public final class QuickOpenTarget {
    public record Target(class_2960 species, String form) {
    }

    private static Target pending;

    public static void clear() {
        pending = null;
    }

    public static void capture(PokemonEntity pokemon) {
        pending = new Target(pokemon.getExposedSpecies().getResourceIdentifier(),
                pokemon.getExposedForm().getName());
    }

    /**
     * Records the scan's apparent species and form, not whatever the entity really is.
     */
    public static void capture(PokedexEntityData scan) {
        pending = new Target(scan.getApparentSpecies().getResourceIdentifier(), scan.getApparentForm().getName());
    }

    public static Target take() {
        Target result = pending;
        pending = null;
        return result;
    }

    private QuickOpenTarget() {
    }
}
