/*
 * Both hooks run before PokemonInfoWidget's own handlers. Each finds the first button that is
 * visible, has field_22763 set and reports the mouse over it. It then moves that button's aspect
 * index with wrap-around, calls method_25354 with the client's method_1483 result, refreshes
 * aspects and answers true so the event stops there. Nothing happens when the feature is off or
 * getSuppressViewport is true.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.client.gui.pokedex.widgets.PokemonInfoWidget;
import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets right-click and the scroll wheel cycle the aspects of a hovered variant button.
 */
@Mixin(PokemonInfoWidget.class)
public abstract class PokedexVariantScrollMixin {
    @Inject(method = "method_25402(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void pokedexplus$rightClickVariantButton(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!Settings.enabled(Feature.SCROLL_SHORTCUTS)) {
            return;
        }
        if (button != 1) {
            return;
        }
        PokemonInfoWidget info = (PokemonInfoWidget) (Object) this;
        if (info.getSuppressViewport()) {
            return;
        }
        for (PokemonInfoWidget.VariationButtonWrapper variant : info.getVariationButtons()) {
            if (!variant.isVisible() || !variant.getWidget().field_22763 || !variant.getWidget().isButtonHovered(mouseX, mouseY)) {
                continue;
            }
            int choices = variant.getPossibleAspects().size();
            // Returns at the first hovered match instead of checking later buttons, which leaves
            // the click to the original handler.
            if (choices <= 1) {
                return;
            }
            variant.getWidget().method_25354(class_310.method_1551().method_1483());
            // Right click steps back one; floorMod wraps, so index 0 with 3 aspects gives 2.
            variant.setButtonStateIndex(Math.floorMod(variant.getButtonStateIndex() - 1, choices));
            info.updateAspects();
            cir.setReturnValue(true);
            return;
        }
    }

    @Inject(method = "method_25401(DDDD)Z", at = @At("HEAD"), cancellable = true)
    private void pokedexplus$scrollVariantButton(double mouseX, double mouseY, double scrollX, double scrollY, CallbackInfoReturnable<Boolean> cir) {
        if (!Settings.enabled(Feature.SCROLL_SHORTCUTS)) {
            return;
        }
        // A purely horizontal scroll is passed through.
        if (scrollY == 0.0) {
            return;
        }
        PokemonInfoWidget info = (PokemonInfoWidget) (Object) this;
        if (info.getSuppressViewport()) {
            return;
        }
        for (PokemonInfoWidget.VariationButtonWrapper variant : info.getVariationButtons()) {
            if (!variant.isVisible() || !variant.getWidget().field_22763 || !variant.getWidget().isButtonHovered(mouseX, mouseY)) {
                continue;
            }
            int choices = variant.getPossibleAspects().size();
            if (choices <= 1) {
                return;
            }
            // Negative scrollY steps forward and positive steps back; with 3 aspects at index 2,
            // scrolling down gives floorMod(3, 3) = 0.
            int step = scrollY < 0.0 ? 1 : -1;
            variant.getWidget().method_25354(class_310.method_1551().method_1483());
            variant.setButtonStateIndex(Math.floorMod(variant.getButtonStateIndex() + step, choices));
            info.updateAspects();
            cir.setReturnValue(true);
            return;
        }
    }
}
