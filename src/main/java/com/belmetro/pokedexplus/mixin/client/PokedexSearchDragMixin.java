/*
 * When SEARCH_FIELD_ENHANCEMENTS is on, lets a left-button drag that started inside the search box
 * move that box's cursor under the mouse. The method_25402 TAIL hook sets a drag flag if the press
 * landed inside the box. The method_25403 HEAD hook, while that flag is set, rebuilds the visible
 * text window, maps the mouse x to a character boundary, moves the cursor and cancels the
 * original. The method_25406 hook clears the flag on a left-button release. All widths are
 * measured in bold using the uniform font.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.SearchWidget;
import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PokedexGUI.class)
public abstract class PokedexSearchDragMixin {
    @Shadow private SearchWidget searchWidget;
    @Unique private boolean pokedexplus$draggingSearch;

    @Inject(method = "method_25402(DDI)Z", at = @At("TAIL"))
    private void pokedexplus$startSearchSelection(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!Settings.enabled(Feature.SEARCH_FIELD_ENHANCEMENTS)) {
            this.pokedexplus$draggingSearch = false;
            return;
        }
        // The bounds are inclusive on both edges, and any button other than 0 leaves the flag
        // false.
        this.pokedexplus$draggingSearch = button == 0 && this.searchWidget != null
                && mouseX >= this.searchWidget.method_46426() && mouseX <= this.searchWidget.method_46426() + this.searchWidget.method_25368()
                && mouseY >= this.searchWidget.method_46427() && mouseY <= this.searchWidget.method_46427() + this.searchWidget.method_25364();
    }

    @Inject(method = "method_25403(DDIDD)Z", at = @At("HEAD"), cancellable = true)
    private void pokedexplus$dragSearchSelection(double mouseX, double mouseY, int button, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
        if (!Settings.enabled(Feature.SEARCH_FIELD_ENHANCEMENTS)) return;
        if (!this.pokedexplus$draggingSearch || button != 0) return;
        String text = this.searchWidget.method_1882();
        EditBoxSelectionAccessor selection = (EditBoxSelectionAccessor) this.searchWidget;
        // The highlight position is the fixed end of the selection, and the window starts no later
        // than it.
        int anchor = selection.pokedexplus$getHighlightPos();
        int start = Math.min(selection.pokedexplus$getDisplayPos(), anchor);
        // 17 pixels of the field width are left out of the text window; the text origin used below
        // is 13 pixels in from the left edge.
        int available = this.searchWidget.method_25368() - 17;
        class_2960 fontId = class_2960.method_60654("uniform");
        // Leading characters are dropped until the text from start to the anchor fits, so the
        // anchor stays inside the window.
        while (start < anchor && pokedexplus$width(text.substring(start, anchor), fontId) > available) {
            start++;
        }
        int end = start;
        // The window grows one character at a time while its width still fits, and stops at the
        // text end.
        while (end < text.length() && pokedexplus$width(text.substring(start, end + 1), fontId) <= available) {
            end++;
        }

        double localX = mouseX - (this.searchWidget.method_46426() + 13);
        int target = end;
        int previousWidth = 0;
        for (int index = start; index < end; index++) {
            int width = pokedexplus$width(text.substring(start, index + 1), fontId);
            // Each boundary is the midpoint of a character. With cumulative widths 6 and 12,
            // localX 2 gives index 0, localX 7 gives index 1, and localX 10 or more falls through
            // to end.
            if (localX < (previousWidth + width) / 2.0) {
                target = index;
                break;
            }
            previousWidth = width;
        }
        // Only the cursor moves here; the highlight position read as the anchor is left as it was.
        this.searchWidget.method_1875(target);
        // Returning true cancels the original drag handling while this drag is active.
        cir.setReturnValue(true);
    }

    @Inject(method = "method_25406(DDI)Z", at = @At("HEAD"))
    private void pokedexplus$stopSearchSelection(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (button == 0) this.pokedexplus$draggingSearch = false;
    }

    @Unique
    private static int pokedexplus$width(String text, class_2960 fontId) {
        // The string is measured with bold set and the uniform font, and the result is a pixel
        // width.
        return class_310.method_1551().field_1772.method_27525(class_2561.method_43470(text)
                .method_27694(style -> style.method_10982(true).method_27704(fontId)));
    }
}
