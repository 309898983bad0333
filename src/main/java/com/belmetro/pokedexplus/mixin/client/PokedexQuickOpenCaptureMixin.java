/*
 * Wraps PokedexItem's method_7840 so that the form of the aimed PokemonEntity is held in the
 * shared static QuickOpenTarget only while a short use reaches stopUsing. The HEAD hook clears any
 * leftover target. The getExposedSpecies wrapper records the entity, and the stopUsing wrapper
 * drops it first for uses of 5 ticks or more. Because of the finally block, the target exists only
 * while the original stopUsing call runs, so anything that reads it, such as the PokedexGUI
 * constructor hook, must do so during that call.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokedexItem;
import com.cobblemon.mod.common.pokedex.scanner.PokedexUsageContext;
import com.cobblemon.mod.common.pokemon.Species;
import com.belmetro.pokedexplus.pokedex.QuickOpenTarget;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PokedexItem.class)
public abstract class PokedexQuickOpenCaptureMixin {
    // drop any stale target before the item use is handled
    @Inject(method = "method_7840(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;I)V", at = @At("HEAD"))
    private void pokedexplus$clearTarget(CallbackInfo ci) {
        QuickOpenTarget.clear();
    }

    // remember the form of the aimed entity
    @WrapOperation(
            method = "method_7840(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;I)V",
            at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/entity/pokemon/PokemonEntity;getExposedSpecies()Lcom/cobblemon/mod/common/pokemon/Species;")
    )
    private Species pokedexplus$captureForm(PokemonEntity pokemon, Operation<Species> original) {
        // The capture runs before the original call and the species it returns is passed back
        // unchanged, so only the side effect on QuickOpenTarget is added.
        QuickOpenTarget.capture(pokemon);
        return original.call(pokemon);
    }

    // keep the captured form only for short uses while the dex opens
    @WrapOperation(
            method = "method_7840(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;I)V",
            at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/pokedex/scanner/PokedexUsageContext;stopUsing(ILnet/minecraft/class_2960;)V")
    )
    private void pokedexplus$openForm(PokedexUsageContext context, int ticks, class_2960 species, Operation<Void> original) {
        // A 4-tick use keeps the captured target for the stopUsing call, while a 5-tick use clears
        // it first, so a screen opened from that call sees no target.
        if (ticks >= 5) {
            QuickOpenTarget.clear();
        }
        try {
            original.call(context, ticks, species);
        } finally {
            // Clearing in finally also covers an exception from the original call, so the target
            // is gone once this wrapper returns.
            QuickOpenTarget.clear();
        }
    }
}
