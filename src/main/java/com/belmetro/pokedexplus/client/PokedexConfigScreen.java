/*
 * Builds a scrollable settings list in which each feature's label sits beside an on/off toggle and
 * a reset button, with a hex color editor as the second row. Every read and write goes through the
 * get, set and setColor callbacks, so the screen keeps no settings of its own apart from the color
 * draft. Each list widget is registered through addOption together with its row index, and
 * positionOptions uses that index to place the widget under the current scroll offset. Rendering
 * refreshes the reset buttons every frame, then draws the panel, the title and the scrollbar.
 */
package com.belmetro.pokedexplus.client;

import com.belmetro.pokedexplus.BstColor;
import com.belmetro.pokedexplus.Feature;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7842;
import net.minecraft.class_7919;

/** Shared configuration UI. */
public class PokedexConfigScreen extends class_437 {
    private final class_437 parent;
    /**
     * These are parallel lists: optionRows at index i holds the row of optionWidgets at index i,
     * and addOption keeps the two in step.
     */
    private final List<class_339> optionWidgets = new ArrayList<>();
    private final List<Integer> optionRows = new ArrayList<>();
    private class_342 colorInput;
    private final Map<Feature, class_4185> resetButtons = new EnumMap<>(Feature.class);
    /**
     * Pixel offset of the list, kept between 0 and maxScroll() and moved in steps of one 22-pixel
     * row.
     */
    private int scroll;
    private final Predicate<Feature> get;
    private final BiConsumer<Feature, Boolean> set;
    private final Consumer<String> setColor;
    /**
     * Raw text of the color field, which may be invalid. Only valid text is passed on to setColor.
     */
    private String colorDraft;

    public PokedexConfigScreen(
            class_437 parent,
            Predicate<Feature> get,
            BiConsumer<Feature, Boolean> set,
            Supplier<String> getColor,
            Consumer<String> setColor) {
        super(class_2561.method_43471("pokedexplus.configuration.title"));
        this.parent = parent;
        this.get = get;
        this.set = set;
        this.setColor = setColor;
        // Throws if the supplied color is invalid, so the getColor source must return a valid
        // color.
        this.colorDraft = BstColor.normalize(getColor.get());
    }

    @Override
    protected void method_25426() {
        // The lists are cleared before rebuilding, so widgets from an earlier build are no longer
        // positioned or updated.
        this.resetButtons.clear();
        this.colorReset = null;
        this.optionWidgets.clear();
        this.optionRows.clear();

        Feature[] features = Feature.values();
        // The list is at most 360 pixels wide and leaves 10 pixels on each side of narrower
        // screens. For example, width 300 gives 280.
        int listWidth = Math.min(360, this.field_22789 - 20);
        // Re-clamps the offset because a different screen height can shrink maxScroll().
        this.scroll = Math.max(0, Math.min(this.scroll, this.maxScroll()));

        // Row 0 is the first feature, row 1 the color editor, the remaining rows the other features.
        for (int index = 0; index < features.length + 1; index += 1) {
            final int row = index;
            final int left = (this.field_22789 - listWidth) / 2;
            // This y is only the unscrolled start; positionOptions later moves every widget to its
            // scrolled row.
            final int y = 30 + row * 22;

            if (index == 1) {
                // For a 360-pixel list, the columns relative to left are the label at 0–225, the
                // field or toggle at 235–310 and the reset button at 315–360.
                addLabel(
                        "pokedexplus.configuration.bstColor",
                        "pokedexplus.configuration.bstColor.tooltip",
                        left,
                        y,
                        listWidth - 135,
                        row);

                this.colorInput = new class_342(
                        this.field_22793,
                        left + listWidth - 125,
                        y,
                        75,
                        20,
                        class_2561.method_43471("pokedexplus.configuration.bstColor"));

                // Seven characters fit a "#" plus six hex digits.
                this.colorInput.method_1880(7);
                this.colorInput.method_1852(this.colorDraft);
                this.colorInput.method_47400(class_7919.method_47407(class_2561.method_43471(
                        "pokedexplus.configuration.bstColor.tooltip")));
                // Every edit updates the draft, but the callback only receives valid text, so a
                // half-typed color stays in the field without being saved.
                this.colorInput.method_1863(value -> {
                    this.colorDraft = value;
                    if (BstColor.isValid(value)) {
                        this.setColor.accept(value);
                    }
                });
                addOption(this.colorInput, row);

                // Kept in colorReset so updateResetButtons can enable it only when the color
                // differs from the default.
                this.colorReset = addOption(class_4185.method_46430(
                                class_2561.method_43471("pokedexplus.configuration.reset"),
                                button -> this.colorInput.method_1852(BstColor.DEFAULT_HEX))
                        .method_46434(left + listWidth - 45, y, 45, 20)
                        .method_46431(), row);
                // The color row has no feature, so the feature code below is skipped for it.
                continue;
            }

            // Index 1 is taken by the color row, so every later index shifts back by one.
            Feature feature = features[index == 0 ? 0 : index - 1];
            addLabel(feature.label, feature.description, left, y, listWidth - 135, row);

            // Toggles by reading the current value through get, so the label read again afterwards
            // shows what set stored.
            class_4185 button = addOption(class_4185.method_46430(this.label(feature), pressed -> {
                        this.set.accept(feature, !this.get.test(feature));
                        pressed.method_25355(this.label(feature));
                    })
                    .method_46434(left + listWidth - 125, y, 75, 20)
                    .method_46436(class_7919.method_47407(class_2561.method_43471(feature.description)))
                    .method_46431(), row);

            // Reset turns the feature on, matching the "on" named in its tooltip, and then
            // relabels the toggle button directly.
            class_4185 reset = addOption(class_4185.method_46430(
                            class_2561.method_43471("pokedexplus.configuration.reset"),
                            pressed -> {
                                this.set.accept(feature, true);
                                button.method_25355(this.label(feature));
                            })
                    .method_46434(left + listWidth - 45, y, 45, 20)
                    .method_46436(class_7919.method_47407(class_2561.method_43469(
                            "pokedexplus.configuration.reset.tooltip",
                            class_2561.method_43471("options.on"))))
                    .method_46431(), row);

            this.resetButtons.put(feature, reset);
        }

        // Reset states are set here and again every frame in render, and widgets move to their
        // scrolled rows before they are first shown.
        this.updateResetButtons();
        this.positionOptions();

        // The done button is added directly rather than through addOption, so it stays fixed at
        // the bottom and never scrolls.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), pressed -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 60, this.field_22790 - 27, 120, 20)
                .method_46431());
    }

    private void updateResetButtons() {
        // A feature's reset button is active only while the feature is off, because on is the
        // default.
        this.resetButtons.forEach((feature, button) -> button.field_22763 = !this.get.test(feature));
        if (this.colorReset != null) {
            // For example, the draft "#aaaaaa" parses to DEFAULT_RGB, so reset stays inactive,
            // while an invalid draft such as "#12" keeps it active.
            this.colorReset.field_22763 = !BstColor.isValid(this.colorDraft)
                    || BstColor.parse(this.colorDraft) != BstColor.DEFAULT_RGB;
        }
    }

    /**
     * Reset button of the color row. It is set to null at the start of each rebuild, which is why
     * updateResetButtons checks it for null.
     */
    private class_4185 colorReset;

    private void addLabel(
            String labelKey,
            String descriptionKey,
            int x,
            int y,
            int width,
            int row) {

        // Shortens the translated text to fit the width and ends it with an ellipsis, while the
        // tooltip keeps the full label and description.
        String label = class_2561.method_43471(labelKey).getString();
        if (this.field_22793.method_1727(label) > width) {
            label = this.field_22793.method_27523(label, Math.max(0, width - this.field_22793.method_1727("…"))) + "…";
        }

        // The width is at least 1, even on narrow screens where listWidth - 135 drops to zero or
        // below.
        class_7842 widget = new class_7842(x, y, Math.max(1, width), 20, class_2561.method_43470(label),
                this.field_22793).method_48596();

        widget.method_47400(class_7919.method_47407(class_2561.method_43469(
                "pokedexplus.configuration.labelTooltip",
                class_2561.method_43471(labelKey),
                class_2561.method_43471(descriptionKey))));
        addOption(widget, row);
    }

    /**
     * Records the row for scrolling, registers the widget with the screen and returns it with its
     * own type, so callers can keep typed references.
     */
    private <T extends class_339> T addOption(T widget, int row) {
        this.optionWidgets.add(widget);
        this.optionRows.add(row);
        return this.method_37063(widget);
    }

    private int maxScroll() {
        // Content ends at the bottom of the last row. With six features, seven rows give 30 + 6 *
        // 22 + 20 = 182 pixels.
        int contentHeight = 30 + Feature.values().length * 22 + 20;
        // The list area stops 32 pixels above the bottom, where the done button sits. For example,
        // height 150 gives a 118-pixel area and a maxScroll of 64.
        int viewportHeight = this.field_22790 - 32;
        return Math.max(0, contentHeight - viewportHeight);
    }

    private void positionOptions() {
        int top = 30;
        int bottom = this.field_22790 - 32;
        for (int index = 0; index < this.optionWidgets.size(); index += 1) {
            class_339 widget = this.optionWidgets.get(index);
            // For example, row 3 with scroll 22 lands at y = 30 + 66 - 22 = 74.
            int y = top + this.optionRows.get(index) * 22 - this.scroll;
            widget.method_46419(y);
            // Only widgets that fit fully inside the list area are shown; rows that would be cut
            // off are hidden instead.
            widget.field_22764 = y >= top && y + widget.method_25364() <= bottom;
            // A widget scrolled out of view gives up focus, so keystrokes no longer reach a hidden
            // field.
            if (!widget.field_22764 && widget.method_25370()) {
                widget.method_25365(false);
                if (this.method_25399() == widget) {
                    this.method_25395(null);
                }
            }
        }
    }

    @Override
    public boolean method_25401(
            double mouseX,
            double mouseY,
            double horizontalAmount,
            double verticalAmount) {

        // Takes the scroll only when the pointer is over the list area and there is something to
        // scroll; otherwise the superclass handles it.
        if (mouseY >= 30 && mouseY < this.field_22790 - 32 && this.maxScroll() > 0 && verticalAmount != 0) {
            // Moves one row per wheel event, upward for positive amounts. For example, scrolling
            // down from 44 with a maxScroll of 64 stops at 64 rather than 66.
            this.scroll = Math.max(0, Math.min(this.maxScroll(), this.scroll + (verticalAmount > 0 ? -22 : 22)));
            this.positionOptions();
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private class_2561 label(Feature feature) {
        return class_2561.method_43471(this.get.test(feature) ? "options.on" : "options.off");
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Refreshing every frame keeps the reset buttons in step with changes made by the toggles,
        // or by commands, while the screen is open.
        this.updateResetButtons();

        this.method_25420(graphics, mouseX, mouseY, delta);

        int listWidth = Math.min(360, this.field_22789 - 20);

        // Draws a translucent panel behind the list, with one-pixel light lines along its top and
        // bottom edges.
        graphics.method_25294(0, 27, this.field_22789, this.field_22790 - 32, 0x88000000);
        graphics.method_25294(0, 27, this.field_22789, 28, 0x55FFFFFF);
        graphics.method_25294(0, this.field_22790 - 33, this.field_22789, this.field_22790 - 32, 0x55FFFFFF);

        if (this.colorInput != null && this.colorInput.field_22764) {
            boolean valid = BstColor.isValid(this.colorDraft);
            // Invalid drafts are drawn in a light red; valid ones are previewed in their own
            // color. Set before the widgets draw, so this frame already shows it.
            this.colorInput.method_1868(valid
                    ? BstColor.parse(this.colorDraft)
                    : 0xFF7777);
        }

        super.method_25394(graphics, mouseX, mouseY, delta);

        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 9, 0xFFFFFF);

        if (this.maxScroll() > 0) {
            // The thumb is half the list area tall, with a minimum of 8. For example, height 150
            // gives a 44-pixel thumb that moves from y 30 at scroll 0 to y 74 at scroll 64 of 64.
            int viewportHeight = Math.max(1, this.field_22790 - 62);
            int thumbHeight = Math.max(8, viewportHeight / 2);
            int thumbTop = 30 + (viewportHeight - thumbHeight) * this.scroll / this.maxScroll();
            // Drawn in a 2-pixel strip just to the right of the list.
            graphics.method_25294(this.field_22789 / 2 + listWidth / 2 + 3, thumbTop,
                    this.field_22789 / 2 + listWidth / 2 + 5, thumbTop + thumbHeight, 0xFFAAAAAA);
        }
    }

    @Override
    public void method_25419() {
        // Switches back to the parent screen passed in at construction.
        this.field_22787.method_1507(this.parent);
    }
}
