/*
 * Adds a base stat total to the heading that StatsWidget draws in renderBaseStats, by replacing
 * the value returned from the first bold(...) call there. The suffix is added only when the
 * SHOW_BST setting is on and the widget's map holds all six stats; otherwise the heading is
 * returned unchanged.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.StatsWidget;
import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(StatsWidget.class)
public abstract class PokedexBaseStatTotalMixin {
    /**
     * These are the six stats summed into the total; any other entries in the widget's stat map
     * are ignored.
     */
    @Unique
    private static final Stats[] pokedexplus$baseStats = new Stats[] {
        Stats.HP, Stats.ATTACK, Stats.DEFENCE,
        Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED
    };

    @ModifyExpressionValue(
        method = "renderBaseStats(Lnet/minecraft/class_332;)V",
        at = @At(
            value = "INVOKE",
            ordinal = 0,
            target = "Lcom/cobblemon/mod/common/api/text/TextKt;bold(Lnet/minecraft/class_5250;)Lnet/minecraft/class_5250;"
        )
    )
    private class_5250 pokedexplus$appendBaseStatTotal(class_5250 heading) {
        if (!Settings.enabled(Feature.SHOW_BST)) return heading;

        Map<Stat, Integer> baseStats = ((StatsWidget)(Object)this).getBaseStats();
        // A null or empty map means there is nothing to total yet, so the heading is left as it
        // is.
        if (baseStats == null || baseStats.isEmpty()) return heading;

        int total = 0;
        for (Stats stat : pokedexplus$baseStats) {
            Integer value = baseStats.get(stat);
            // One missing stat leaves the heading untouched rather than showing a partial sum.
            if (value == null) return heading;
            total += value;
        }

        // For stats summing to 525 this appends " (525 BST)", and the suffix gets its own style
        // built from Settings.bstColor().
        return heading.method_27661().method_10852(
            class_2561.method_43470(" (" + total + " BST)").method_27694(
                style -> style.method_36139(Settings.bstColor()).method_10982(false)
            )
        );
    }
}
