/*
 * Keeps long search text usable in a fixed-width field by swapping the editor's raw value for a
 * substring that fits, once per render. The HEAD render hook measures a window around the
 * highlight position, saves the full value, cursor and highlight in fields, and installs the
 * substring with shifted offsets. The TAIL hook paints the selection and then restores the saved
 * state, so the two hooks must run as a pair on every frame. The window bounds kept from the last
 * frame let left clicks map to positions in the full text, while other hooks raise the length
 * limit, clear the field on right click and drop repeated search callbacks.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.api.text.TextKt;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.SearchWidget;
import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;

import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SearchWidget.class)
public abstract class PokedexSearchWidgetMixin {
    /**
     * Last value passed on to the search callback, or the constructor's seed; each new value is
     * compared against it so repeats can be dropped.
     */
    @Unique private String pokedexplus$lastSearchValue;
    /**
     * Full text saved at render HEAD; null means nothing is swapped out, which makes
     * restoreFullText a no-op.
     */
    @Unique private String pokedexplus$fullValue;
    @Unique private int pokedexplus$fullCursor;
    @Unique private int pokedexplus$fullHighlight;
    /**
     * Bounds [start, end) of the substring shown in the last frame, as full-text offsets; the left
     * click handler reads them, and they are reused when the cache hits.
     */
    @Unique private int pokedexplus$lastRenderedStart;
    @Unique private int pokedexplus$lastRenderedEnd;
    @Unique private String pokedexplus$cachedValue;
    /**
     * Inputs of the last measured window; -1 never equals a real position, so the first frame
     * always measures.
     */
    @Unique private int pokedexplus$cachedActiveEnd = -1;
    @Unique private int pokedexplus$cachedDisplayPos = -1;

    @Inject(method = "method_48579(Lnet/minecraft/class_332;IIF)V", at = @At("HEAD"))
    private void pokedexplus$showVisibleText(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // When the feature is off nothing is saved, so the TAIL restore finds a null full value
        // and changes nothing.
        if (!Settings.enabled(Feature.SEARCH_FIELD_ENHANCEMENTS)) {
            return;
        }
        SearchWidget widget = (SearchWidget) (Object) this;
        EditBoxSelectionAccessor editor = (EditBoxSelectionAccessor) widget;
        String full = editor.pokedexplus$getRawValue();
        int activeEnd = editor.pokedexplus$getHighlightPos();
        int displayPos = editor.pokedexplus$getDisplayPos();
        int start;
        int end;
        // The cache hits only when the text, highlight and display position all match the last
        // measured frame; this skips the width loops, which measure a new component for each
        // character.
        if (full.equals(this.pokedexplus$cachedValue) && activeEnd == this.pokedexplus$cachedActiveEnd && displayPos == this.pokedexplus$cachedDisplayPos) {
            start = this.pokedexplus$lastRenderedStart;
            end = this.pokedexplus$lastRenderedEnd;
        } else {
            start = pokedexplus$viewportStart(widget, editor, full);
            end = pokedexplus$viewportEnd(widget, full, start);
            this.pokedexplus$cachedValue = full;
            this.pokedexplus$cachedActiveEnd = activeEnd;
            this.pokedexplus$cachedDisplayPos = displayPos;
        }
        this.pokedexplus$lastRenderedStart = start;
        this.pokedexplus$lastRenderedEnd = end;
        this.pokedexplus$fullValue = full;
        this.pokedexplus$fullCursor = editor.pokedexplus$getRawCursor();
        this.pokedexplus$fullHighlight = editor.pokedexplus$getHighlightPos();
        // Example: with full text "pikachu" and window [2, 7), "kachu" is installed; a saved
        // cursor of 7 becomes 5, and a cursor of 1 becomes -1 and is clamped to 0, so offsets stay
        // inside the substring.
        editor.pokedexplus$setRawValue(full.substring(start, end));
        editor.pokedexplus$setRawCursor(Math.max(0, Math.min(end - start, this.pokedexplus$fullCursor - start)));
        editor.pokedexplus$setHighlightPos(Math.max(0, Math.min(end - start, this.pokedexplus$fullHighlight - start)));
    }

    /**
     * Starts at the smaller of the display position and the highlight, then moves right one
     * character at a time until the text from start to highlight fits in the widget width minus
     * 17. Example: if each glyph measured 8 and the width were 60, the room is 43; for highlight 7
     * from start 0, the widths 56 and 48 are too wide and 40 fits, so start is 2.
     */
    @Unique
    private static int pokedexplus$viewportStart(SearchWidget widget, EditBoxSelectionAccessor editor, String full) {
        int activeEnd = editor.pokedexplus$getHighlightPos();
        int start = Math.min(editor.pokedexplus$getDisplayPos(), activeEnd);
        int available = widget.method_25368() - 17;
        while (start < activeEnd && pokedexplus$textWidth(full.substring(start, activeEnd)) > available) {
            start++;
        }
        return start;
    }

    /**
     * Grows end from start while one more character still fits in the same room, so the window
     * stops at the last whole character that fits; with the numbers above it reaches 7. Empty text
     * gives an end equal to start.
     */
    @Unique
    private static int pokedexplus$viewportEnd(SearchWidget widget, String full, int start) {
        int end = start;
        int available = widget.method_25368() - 17;
        while (end < full.length() && pokedexplus$textWidth(full.substring(start, end + 1)) <= available) {
            end++;
        }
        return end;
    }

    /**
     * Measures with bold and the uniform font, the same style drawSelection uses, so the window,
     * click and highlight math all agree on widths.
     */
    @Unique
    private static int pokedexplus$textWidth(String value) {
        return class_310.method_1551().field_1772.method_27525(class_2561.method_43470(value)
                .method_27694(style -> style.method_10982(true)
                        .method_27704(class_2960.method_60654("uniform"))));
    }

    /**
     * Raises the search field's character limit and records the initial search value.
     */
    @Inject(method = "<init>(Ljava/lang/Number;Ljava/lang/Number;IILnet/minecraft/class_2561;Lkotlin/jvm/functions/Function0;)V", at = @At("TAIL"))
    private void pokedexplus$allowLongerSearch(CallbackInfo ci) {
        SearchWidget widget = (SearchWidget) (Object) this;
        if (Settings.enabled(Feature.SEARCH_FIELD_ENHANCEMENTS)) {
            // Applies only while the feature is on; otherwise the original limit stays.
            widget.method_1880(128);
        }
        // Seeding with the starting value means a first callback carrying that same value is
        // dropped when the focus fix is on.
        this.pokedexplus$lastSearchValue = widget.method_1882();
    }

    /**
     * Skips the search callback when the value has not changed since the last accepted search.
     */
    @Inject(method = "_init_$lambda$0(Lcom/cobblemon/mod/common/client/gui/pokedex/widgets/SearchWidget;Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private static void pokedexplus$updateOnlyWhenSearchChanges(SearchWidget widget, String value, CallbackInfo ci) {
        PokedexSearchWidgetMixin state = (PokedexSearchWidgetMixin) (Object) widget;
        // The stored value is updated only when the callback goes ahead; with the fix off it still
        // tracks every value, so turning the fix on compares against the latest one.
        if (Settings.enabled(Feature.SEARCH_FOCUS_FIX) && value.equals(state.pokedexplus$lastSearchValue)) {
            ci.cancel();
            return;
        }
        state.pokedexplus$lastSearchValue = value;
    }

    /**
     * Displays typed text as a literal component instead of going through Cobblemon's text helper.
     */
    @Redirect(method = "method_48579(Lnet/minecraft/class_332;IIF)V", at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/api/text/TextKt;text(Ljava/lang/String;)Lnet/minecraft/class_5250;"))
    private class_5250 pokedexplus$displaySearchLiterally(String value) {
        return Settings.enabled(Feature.SEARCH_FIELD_ENHANCEMENTS) ? class_2561.method_43470(value) : TextKt.text(value);
    }

    /**
     * Runs at HEAD, so a right click inside the widget's rectangle is handled here and the
     * original handler never sees it.
     */
    @Inject(method = "method_25402(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void pokedexplus$clearOnRightClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!Settings.enabled(Feature.SEARCH_FIELD_ENHANCEMENTS)) {
            return;
        }
        SearchWidget widget = (SearchWidget) (Object) this;
        if (button != 1
                || mouseX < widget.method_46426()
                || mouseX > widget.method_46426() + widget.method_25368()
                || mouseY < widget.method_46427()
                || mouseY > widget.method_46427() + widget.method_25364()) {
            return;
        }
        // Passes an empty string to method_1852 and true to method_25365, then answers true to
        // consume the click.
        widget.method_1852("");
        widget.method_25365(true);
        cir.setReturnValue(true);
    }

    /**
     * Runs at TAIL, so the position set here replaces whatever the original click handler chose.
     */
    @Inject(method = "method_25402(DDI)Z", at = @At("TAIL"))
    private void pokedexplus$placeCursorOnVisibleText(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!Settings.enabled(Feature.SEARCH_FIELD_ENHANCEMENTS)) {
            return;
        }
        SearchWidget widget = (SearchWidget) (Object) this;
        if (button != 0
                || mouseX < widget.method_46426()
                || mouseX > widget.method_46426() + widget.method_25368()
                || mouseY < widget.method_46427()
                || mouseY > widget.method_46427() + widget.method_25364()) {
            return;
        }
        String full = widget.method_1882();
        // The window bounds come from the previous frame; clamping them to the current length
        // keeps substring from throwing if the text has since shrunk.
        int start = Math.min(this.pokedexplus$lastRenderedStart, full.length());
        int end = Math.min(this.pokedexplus$lastRenderedEnd, full.length());
        int index = start;
        // 13 matches the text origin that drawSelection uses.
        double relativeX = mouseX - widget.method_46426() - 13.0;
        int previousWidth = 0;
        // Walks the window's characters and stops when the click lies left of the midpoint between
        // the width before and after the current character. Example: with widths 8 then 16 and a
        // click at 10, the first midpoint 4 is passed, the loop stops at midpoint 12, and the
        // result is start + 1.
        while (index < end) {
            int nextWidth = pokedexplus$textWidth(full.substring(start, index + 1));
            if (relativeX < (previousWidth + nextWidth) / 2.0) {
                break;
            }
            previousWidth = nextWidth;
            index++;
        }
        // The index is a full-text offset and is given to both method_1875 and method_1884.
        widget.method_1875(index);
        widget.method_1884(index);
    }

    /**
     * Draws the selection highlight over the visible substring, then restores the full text.
     */
    @Inject(method = "method_48579(Lnet/minecraft/class_332;IIF)V", at = @At("TAIL"))
    private void pokedexplus$drawSelection(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!Settings.enabled(Feature.SEARCH_FIELD_ENHANCEMENTS)) {
            this.pokedexplus$restoreFullText();
            return;
        }
        SearchWidget widget = (SearchWidget) (Object) this;
        // Every early exit still restores; otherwise the substring would stay in place as the
        // field's value after the frame.
        if (!widget.method_25370() || widget.method_1866().isEmpty()) {
            this.pokedexplus$restoreFullText();
            return;
        }
        // Runs before the restore, so with the feature on these reads see what HEAD installed: the
        // visible substring and offsets relative to it.
        String value = widget.method_1882();
        int cursor = widget.method_1881();
        int selectionEnd = ((EditBoxSelectionAccessor) widget).pokedexplus$getHighlightPos();
        // Orders the cursor and highlight into a range clamped to the text; an empty range draws
        // nothing.
        int from = Math.max(0, Math.min(cursor, selectionEnd));
        int to = Math.min(value.length(), Math.max(cursor, selectionEnd));
        if (from >= to) {
            this.pokedexplus$restoreFullText();
            return;
        }
        class_2960 fontId = class_2960.method_60654("uniform");
        int textX = widget.method_46426() + 13;
        // The box edges are the widths of the text up to each end of the range, in the same bold
        // uniform style as textWidth, offset from the 13-pixel text origin.
        int start = textX + class_310.method_1551().field_1772.method_27525(class_2561.method_43470(value.substring(0, from))
                .method_27694(style -> style.method_10982(true)
                        .method_27704(fontId)));
        int end = textX + class_310.method_1551().field_1772.method_27525(class_2561.method_43470(value.substring(0, to))
                .method_27694(style -> style.method_10982(true)
                        .method_27704(fontId)));
        // Keeps the box inside the widget's right edge minus 2.
        end = Math.min(end, widget.method_46426() + widget.method_25368() - 2);
        if (start < end) {
            context.method_51739(class_1921.method_51786(), start, widget.method_46427() + 1, end, widget.method_46427() + 10, 0xFF0000FF);
        }
        this.pokedexplus$restoreFullText();
    }

    @Unique
    private void pokedexplus$restoreFullText() {
        // Guards against a restore with nothing saved, such as when HEAD returned early; clearing
        // the field afterwards makes a second restore harmless.
        if (this.pokedexplus$fullValue == null) {
            return;
        }
        EditBoxSelectionAccessor editor = (EditBoxSelectionAccessor) (Object) this;
        editor.pokedexplus$setRawValue(this.pokedexplus$fullValue);
        editor.pokedexplus$setRawCursor(this.pokedexplus$fullCursor);
        editor.pokedexplus$setHighlightPos(this.pokedexplus$fullHighlight);
        this.pokedexplus$fullValue = null;
    }
}
