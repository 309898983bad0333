/*
 * Moves a pending QuickOpenTarget onto each new PokedexGUI, then selects the matching species and
 * encountered form at the end of the first method_25426 pass. The constructor hook copies the
 * target into an instance field. The TAIL hook consumes that field once, then searches regions
 * with the national dex first. A form matches when its display name equals the target form
 * ignoring case, or when its lower-cased name appears in the Dexes equivalents of the lower-cased
 * target form. On a match it switches region if needed, selects the entry and form, and scrolls
 * the list; with no match it only scrolls to whatever entry is already selected.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.def.PokedexDef;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EntriesScrollingWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.PokemonInfoWidget;
import com.belmetro.pokedexplus.pokedex.QuickOpenTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PokedexGUI.class)
public abstract class PokedexQuickOpenFormMixin {
    @Shadow private List<class_2960> availableRegions;
    @Shadow private int selectedRegionIndex;
    @Shadow private PokemonInfoWidget pokemonInfoWidget;
    @Shadow private EntriesScrollingWidget scrollScreen;
    @Shadow private PokedexEntry selectedEntry;
    @Shadow public abstract void updateFilters(boolean scrollToHome);
    @Shadow public abstract void setSelectedEntry(PokedexEntry entry);
    /**
     * This field is set in the constructor and set to null by the first method_25426 pass, so a
     * later pass finds nothing to apply.
     */
    @Unique private QuickOpenTarget.Target pokedexplus$openingTarget;

    @Invoker("updatePokemonCounts")
    protected abstract void pokedexplus$updateQuickOpenCounts();

    @Inject(method = "<init>(Lcom/cobblemon/mod/common/client/pokedex/PokedexType;Lnet/minecraft/class_2960;Lnet/minecraft/class_2338;)V", at = @At("RETURN"))
    private void pokedexplus$keepTargetWithScreen(CallbackInfo ci) {
        // The target is copied onto the screen because the capturing wrappers clear the shared
        // slot in their finally blocks, before the later method_25426 pass would read it.
        this.pokedexplus$openingTarget = QuickOpenTarget.take();
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void pokedexplus$selectTargetForm(CallbackInfo ci) {
        // init() also runs on resize; use the target only once
        QuickOpenTarget.Target target = this.pokedexplus$openingTarget;
        this.pokedexplus$openingTarget = null;
        // If there is no target, or the region list or info widget is not built yet, the default
        // selection stays untouched and nothing is scrolled.
        if (target == null || this.availableRegions == null || this.pokemonInfoWidget == null) {
            return;
        }

        // national dex first, then the remaining regions; the first encountered matching form wins
        List<class_2960> regionsToSearch = new ArrayList<>();
        // For example, available regions A, national, B give the search order national, A, B, so a
        // species present in several dexes is found in the national one first.
        class_2960 nationalDex = class_2960.method_60655("cobblemon", "national");
        if (this.availableRegions.contains(nationalDex)) {
            regionsToSearch.add(nationalDex);
        }
        for (class_2960 regionId : this.availableRegions) {
            if (!regionId.equals(nationalDex)) {
                regionsToSearch.add(regionId);
            }
        }

        for (class_2960 regionId : regionsToSearch) {
            PokedexDef region = Dexes.INSTANCE.getDexEntryMap().get(regionId);
            // A region id that has no entry in Dexes is skipped rather than failing the open.
            if (region == null) continue;
            for (PokedexEntry entry : region.getEntries()) {
                if (!entry.getSpeciesId().equals(target.species())) continue;
                for (PokedexForm form : CobblemonClient.INSTANCE.getClientPokedexData().getEncounteredForms(entry)) {
                    // A target form of Alola matches a display form of alola through the
                    // case-insensitive test alone; the equivalents lookup only adds matches for
                    // differently named forms.
                    if (!form.getDisplayForm().equalsIgnoreCase(target.form())
                            && !Dexes.INSTANCE.getFormEquivalents(target.form().toLowerCase(Locale.ROOT))
                            .contains(form.getDisplayForm().toLowerCase(Locale.ROOT))) {
                        continue;
                    }
                    // Every searched id comes from availableRegions, so indexOf returns a valid
                    // index here.
                    int regionIndex = this.availableRegions.indexOf(regionId);
                    if (regionIndex != this.selectedRegionIndex) {
                        // The counts are refreshed for the new index before updateFilters(false)
                        // rebuilds the list without scrolling home. The row scroll is then set
                        // explicitly below.
                        this.selectedRegionIndex = regionIndex;
                        this.pokedexplus$updateQuickOpenCounts();
                        this.updateFilters(false);
                    }
                    this.setSelectedEntry(entry);
                    // The entry is selected before its form is set on the info widget, and the
                    // scroll follows both.
                    this.pokemonInfoWidget.setSelectedForm(form);
                    this.pokedexplus$scrollToTargetEntry();
                    return;
                }
            }
        }
        // encountered form not found; keep the entry/form the open already selected
        this.pokedexplus$scrollToTargetEntry();
    }

    @Unique
    private void pokedexplus$scrollToTargetEntry() {
        if (this.scrollScreen == null || this.selectedEntry == null) return;
        // Rows are scanned from the top, and the first row whose data list contains the selected
        // entry sets the offset.
        List<EntriesScrollingWidget.PokemonScrollSlotRow> rows = this.scrollScreen.method_25396();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getDexDataList().contains(this.selectedEntry)) {
                // each row is 27 pixels tall
                this.scrollScreen.method_25307(i * 27.0);
                return;
            }
        }
    }
}
