/*
 * Makes each Pokédex list row draw the form chosen by the search instead of the first encountered
 * form, and draw it shiny when the search asked for that. The two hooks share a field on the row:
 * the redirect swaps in the preview form order and sets the flag, and the constructor-argument
 * hook reads the flag to add the shiny aspect.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EntriesScrollingWidget;
import com.belmetro.pokedexplus.pokedex.PokedexSearchPreviews;

import java.util.List;
import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(EntriesScrollingWidget.PokemonScrollSlotRow.class)
public abstract class PokedexSearchPreviewMixin {
    /**
     * Set by the redirect, which resets it to false first, so a previous render can't leave it on.
     */
    @Unique
    private boolean pokedexplus$drawShiny;

    /**
     * Substitutes the search preview order for the encountered forms. Shiny is drawn only when the
     * preview asks for it and the manager has actually seen that first form shiny.
     */
    @Redirect(method = "method_25343(Lnet/minecraft/class_332;IIIIIIIZF)V", at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/api/storage/player/client/ClientPokedexManager;getEncounteredForms(Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;)Ljava/util/List;"))
    private List<PokedexForm> pokedexplus$renderMatchingForm(ClientPokedexManager manager, PokedexEntry entry) {
        var forms = PokedexSearchPreviews.forEntry(entry, manager.getEncounteredForms(entry));
        pokedexplus$drawShiny = false;
        if (!forms.isEmpty()) {
            var form = forms.get(0);
            pokedexplus$drawShiny = PokedexSearchPreviews.showShiny(entry, form) && manager.getSeenShinyStates(entry, form).contains("shiny");
        }
        return forms;
    }

    /**
     * Adds "shiny" to the aspect set passed as the constructor's second argument when the flag is
     * set; the set is changed in place, so it must be mutable.
     */
    @ModifyArg(method = "method_25343(Lnet/minecraft/class_332;IIIIIIIZF)V", at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/pokemon/RenderablePokemon;<init>(Lcom/cobblemon/mod/common/pokemon/Species;Ljava/util/Set;Lnet/minecraft/class_1799;ILkotlin/jvm/internal/DefaultConstructorMarker;)V"), index = 1)
    private Set<String> pokedexplus$applyShinyAppearance(Set<String> aspects) {
        if (pokedexplus$drawShiny) {
            aspects.add("shiny");
        }
        return aspects;
    }
}
