/*
 * Keeps the PokedexGUI state across repeated method_25426 passes. The HEAD hook takes a snapshot
 * only when the screen is already built, meaning searchWidget is non-null and regions exist. It
 * saves the region id, species id, form display name, search text, scroll amount, focus and
 * cursor. The TAIL hook restores them in a fixed order: region index, counts, query, filters,
 * entry and form, scroll, cursor, then focus. The wasResizing flag links the two hooks, so a pass
 * where HEAD saved nothing restores nothing.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EntriesScrollingWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.PokemonInfoWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.SearchWidget;

import java.util.List;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PokedexGUI.class)
public abstract class PokedexResizeStateMixin {
    @Shadow private List<class_2960> availableRegions;
    @Shadow private int selectedRegionIndex;
    @Shadow private SearchWidget searchWidget;
    @Shadow private PokedexEntry selectedEntry;
    @Shadow private PokedexForm selectedForm;
    @Shadow private EntriesScrollingWidget scrollScreen;
    @Shadow private PokemonInfoWidget pokemonInfoWidget;
    @Shadow public abstract void updateFilters(boolean scrollToHome);
    @Shadow public abstract void setSelectedEntry(PokedexEntry entry);
    @Unique private boolean pokedexplus$wasResizing;
    @Unique private class_2960 pokedexplus$savedRegion;
    @Unique private class_2960 pokedexplus$savedSpecies;
    @Unique private String pokedexplus$savedForm;
    @Unique private String pokedexplus$savedQuery;
    @Unique private double pokedexplus$savedScroll;
    @Unique private boolean pokedexplus$searchFocused;
    @Unique private int pokedexplus$savedCursor;

    @Invoker("updatePokemonCounts")
    protected abstract void pokedexplus$refreshCounts();

    @Inject(method = "method_25426()V", at = @At("HEAD"))
    private void pokedexplus$rememberBeforeResize(CallbackInfo ci) {
        // When searchWidget is null or there are no regions, the flag is false and the TAIL hook
        // returns at once.
        this.pokedexplus$wasResizing = this.searchWidget != null
                && this.availableRegions != null
                && !this.availableRegions.isEmpty();
        if (!this.pokedexplus$wasResizing) {
            return;
        }

        // The region is saved as an id rather than an index, so it can be looked up by value in
        // the rebuilt list.
        this.pokedexplus$savedRegion = this.availableRegions.get(this.selectedRegionIndex);
        this.pokedexplus$savedSpecies = this.selectedEntry == null ? null : this.selectedEntry.getSpeciesId();
        this.pokedexplus$savedForm = this.selectedForm == null ? null : this.selectedForm.getDisplayForm();
        this.pokedexplus$savedQuery = this.searchWidget.method_1882();
        // If the list widget does not exist yet, the scroll defaults to 0.0.
        this.pokedexplus$savedScroll = this.scrollScreen == null ? 0.0 : this.scrollScreen.method_25341();
        this.pokedexplus$searchFocused = this.searchWidget.method_25370();
        this.pokedexplus$savedCursor = this.searchWidget.method_1881();
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void pokedexplus$restoreAfterResize(CallbackInfo ci) {
        if (!this.pokedexplus$wasResizing) {
            return;
        }
        // The flag is reset so that a later pass with nothing saved does not replay this snapshot.
        this.pokedexplus$wasResizing = false;

        int regionIndex = this.availableRegions.indexOf(this.pokedexplus$savedRegion);
        // If the saved region is no longer available, indexOf gives −1 and the index set by the
        // rebuild is kept.
        if (regionIndex >= 0) {
            this.selectedRegionIndex = regionIndex;
        }

        this.pokedexplus$refreshCounts();
        // The saved query is written back before updateFilters(false), so the rebuilt rows are
        // filtered by the old text and are not scrolled home.
        this.searchWidget.method_1852(this.pokedexplus$savedQuery);
        this.updateFilters(false);

        // reselect the saved entry by species id and its form by display name
        if (this.pokedexplus$savedSpecies != null) {
            boolean restored = false;
            // Only rows that pass the restored filter are searched, so an entry filtered out stays
            // unselected and the loop simply ends.
            for (EntriesScrollingWidget.PokemonScrollSlotRow row : this.scrollScreen.method_25396()) {
                for (PokedexEntry entry : row.getDexDataList()) {
                    if (!entry.getSpeciesId().equals(this.pokedexplus$savedSpecies)) continue;
                    this.setSelectedEntry(entry);
                    if (this.pokedexplus$savedForm != null) {
                        for (PokedexForm form : CobblemonClient.INSTANCE.getClientPokedexData().getEncounteredForms(entry)) {
                            // The form is matched by display name ignoring case. If no encountered
                            // form matches, the form chosen by setSelectedEntry stays.
                            if (form.getDisplayForm().equalsIgnoreCase(this.pokedexplus$savedForm)) {
                                this.pokemonInfoWidget.setSelectedForm(form);
                                break;
                            }
                        }
                    }
                    restored = true;
                    break;
                }
                if (restored) break;
            }
        }

        // The saved scroll is applied after reselecting, so the list keeps the old offset
        // regardless of the selected row.
        this.scrollScreen.method_25307(this.pokedexplus$savedScroll);
        // The cursor is clamped to the restored text length; a saved 12 with a 5-character query
        // gives 5. The highlight goes with it, so no text after the cursor is left selected.
        this.searchWidget.method_1875(Math.min(this.pokedexplus$savedCursor, this.searchWidget.method_1882().length()));
        this.searchWidget.method_1884(this.searchWidget.method_1881());
        // Focus is given back to the search field only if it had focus before, both as the
        // screen's focused element and on the widget itself.
        if (this.pokedexplus$searchFocused) {
            ((PokedexGUI) (Object) this).method_25395(this.searchWidget);
            this.searchWidget.method_25365(true);
        }
    }
}
