/*
 * Wraps the openPokedexGUI call inside PokedexUsageContext.renderUpdate so that scan data for the
 * focused entity is kept in QuickOpenTarget only during that call. The scan data is kept only when
 * the scanned apparent species id equals the species argument. The target is cleared before and
 * after the call, so nothing leaks between opens.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.client.pokedex.PokedexType;
import com.cobblemon.mod.common.pokedex.scanner.PokedexEntityData;
import com.cobblemon.mod.common.pokedex.scanner.PokedexUsageContext;
import com.cobblemon.mod.common.pokedex.scanner.ScannableEntity;
import com.belmetro.pokedexplus.pokedex.QuickOpenTarget;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(PokedexUsageContext.class)
public abstract class PokedexScanOpenCaptureMixin {
    @Shadow
    public abstract ScannableEntity getScannableEntityInFocus();

    // carry the scanned entity's form into the dex screen being opened
    @WrapOperation(
            method = "renderUpdate(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V",
            at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/pokedex/scanner/PokedexUsageContext;openPokedexGUI(Lcom/cobblemon/mod/common/client/pokedex/PokedexType;Lnet/minecraft/class_2960;)V")
    )
    private void pokedexplus$openScannedForm(PokedexUsageContext context, PokedexType type, class_2960 species, Operation<Void> original) {
        // Clearing first means a target left over from the item-use path cannot pair with this
        // open's species.
        QuickOpenTarget.clear();
        try {
            ScannableEntity scannable = this.getScannableEntityInFocus();
            // When no entity is in focus, or it yields no scan data, nothing is captured and the
            // screen opens without a target.
            PokedexEntityData scanData = scannable == null ? null : scannable.resolvePokemonScan();
            // only keep the scan when it belongs to the species being opened
            if (scanData != null && scanData.getApparentSpecies().getResourceIdentifier().equals(species)) {
                // A scan of one species paired with an open for another species leaves the target
                // empty instead of selecting an unrelated form.
                QuickOpenTarget.capture(scanData);
            }
            original.call(context, type, species);
        } finally {
            // The finally block clears the target even if the open throws.
            QuickOpenTarget.clear();
        }
    }
}
