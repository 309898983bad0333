/*
 * Extends PokedexGUI's method_25401 so that a vertical wheel step over certain hit boxes cycles a
 * value in place, but only when Settings.scrollEnabled is true. The hit boxes are placed relative
 * to a 345 by 207 panel centred in the screen. Each box, tested in order, moves the dex region,
 * the selected ability on tab 1, the ride behaviour on tab 3, or the visible form, with one box
 * for tab 5 and another for the other tabs. A handled step plays the short click and returns true,
 * cancelling the original handler; any other step falls through to it. The redirect also removes
 * the updateTabInfoElement call inside cycleSelectedForm.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.AbilitiesWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.PokemonInfoWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.StatsWidget;
import com.belmetro.pokedexplus.Settings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PokedexGUI.class)
public abstract class PokedexRegionScrollMixin {
    @Shadow
    private PokemonInfoWidget pokemonInfoWidget;

    // cycleSelectedForm no longer refreshes the tab info element
    @Redirect(
            method = "cycleSelectedForm(Z)V",
            at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/client/gui/pokedex/PokedexGUI;updateTabInfoElement()V")
    )
    private void pokedexplus$avoidDuplicateFormTabRefresh(PokedexGUI pokedex) {
    }

    @Inject(method = "method_25401(DDDD)Z", at = @At("HEAD"), cancellable = true)
    private void pokedexplus$scrollDexName(double mouseX, double mouseY, double horizontalAmount, double verticalAmount, CallbackInfoReturnable<Boolean> cir) {
        // A purely horizontal scroll has a vertical amount of 0 and is left to the original
        // handler.
        if (!Settings.scrollEnabled() || verticalAmount == 0.0) {
            return;
        }

        PokedexGUI pokedex = (PokedexGUI) (Object) this;
        // With a screen width of 445, x is (445 − 345) / 2 = 50, so the region box spans 86 ≤
        // mouseX < 145.
        int x = (pokedex.field_22789 - 345) / 2;
        int y = (pokedex.field_22790 - 207) / 2;
        boolean handled;
        if (mouseX >= x + 36 && mouseX < x + 95
                && mouseY >= y + 14 && mouseY < y + 24) {
            // A negative vertical amount, which is scrolling down, passes true; a positive amount
            // passes false.
            pokedex.updatePokedexRegion(verticalAmount < 0.0);
            pokedex.playSound(CobblemonSounds.POKEDEX_CLICK_SHORT);
            handled = true;
        } else if (pokedex.getTabInfoIndex() == 1
                && mouseX >= x + 189 && mouseX < x + 310
                && mouseY >= y + 125 && mouseY < y + 135
                && pokedex.getTabInfoElement() instanceof AbilitiesWidget abilitiesWidget
                && abilitiesWidget.getAbilitiesList().size() > 1) {
            int abilityCount = abilitiesWidget.getAbilitiesList().size();
            int direction = verticalAmount < 0.0 ? 1 : -1;
            // floorMod wraps at both ends: with 3 abilities, scrolling up from index 0 gives
            // floorMod(−1, 3) = 2, and scrolling down from 2 gives 0.
            abilitiesWidget.setSelectedAbilitiesIndex(Math.floorMod(abilitiesWidget.getSelectedAbilitiesIndex() + direction, abilityCount));
            // setAbility is called after the index is stored, so it reads the new value.
            abilitiesWidget.setAbility();
            pokedex.playSound(CobblemonSounds.POKEDEX_CLICK_SHORT);
            handled = true;
        } else if (pokedex.getTabInfoIndex() == 3
                && mouseX >= x + 180 && mouseX < x + 319
                && mouseY >= y + 135 && mouseY < y + 177
                && pokedex.getTabInfoElement() instanceof StatsWidget statsWidget
                && statsWidget.getSelectedStatTypeIndex() == 1
                && statsWidget.getRideProperties() != null
                && statsWidget.getRideProperties().getBehaviours() != null
                && statsWidget.getRideProperties().getBehaviours().size() > 1) {
            // The chained null checks in the condition guarantee that getRideProperties and
            // getBehaviours are non-null here, and that there are at least 2 behaviours.
            int behaviourCount = statsWidget.getRideProperties().getBehaviours().size();
            int direction = verticalAmount < 0.0 ? 1 : -1;
            statsWidget.setSelectedRideBehavioursIndex(Math.floorMod(statsWidget.getSelectedRideBehavioursIndex() + direction, behaviourCount));
            pokedex.playSound(CobblemonSounds.POKEDEX_CLICK_SHORT);
            handled = true;
        } else if (pokedex.getTabInfoIndex() == 5
                && this.pokemonInfoWidget != null
                && this.pokemonInfoWidget.getVisibleForms().size() > 1
                && mouseX >= x + 215 && mouseX < x + 310
                && mouseY >= y + 42 && mouseY < y + 53) {
            // On tab 5 the form box sits higher (y + 42 to y + 53). The branch below uses a larger
            // box for every other tab, and both need more than one visible form.
            pokedex.cycleSelectedForm(verticalAmount < 0.0);
            pokedex.playSound(CobblemonSounds.POKEDEX_CLICK_SHORT);
            handled = true;
        } else if (pokedex.getTabInfoIndex() != 5
                && this.pokemonInfoWidget != null
                && this.pokemonInfoWidget.getVisibleForms().size() > 1
                && mouseX >= x + 193 && mouseX < x + 307
                && mouseY >= y + 66 && mouseY < y + 121) {
            pokedex.cycleSelectedForm(verticalAmount < 0.0);
            pokedex.playSound(CobblemonSounds.POKEDEX_CLICK_SHORT);
            handled = true;
        } else {
            handled = false;
        }
        // Only a handled step sets the return value; otherwise the injection returns without
        // cancelling, so the original scroll handling runs.
        if (handled) {
            cir.setReturnValue(true);
        }
    }
}
