package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokedex.scanner.PokedexUsageContext;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;

/** Stand-in for Cobblemon's PokedexItem: letting go of the Pokédex opens it at the aimed Pokémon. */
public class PokedexItem {
    /** Item.releaseUsing: the use lasts at most 72000 ticks, counted down in remainingUseTicks. */
    public void method_7840(class_1799 stack, class_1937 level, class_1309 user, int remainingUseTicks) {
        int ticksInUse = 72000 - remainingUseTicks;
        PokedexUsageContext context = CobblemonClient.INSTANCE.getPokedexUsageContext();
        class_2960 species = context.getScannableEntityInFocus() instanceof PokemonEntity pokemon
                ? pokemon.getExposedSpecies().getResourceIdentifier() : null;
        context.stopUsing(ticksInUse, species);
    }
}
