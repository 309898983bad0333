package com.cobblemon.mod.common.client.gui.pokedex.widgets;

import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

/** Stand-in for Cobblemon's PokemonInfoWidget: the selected entry's species, form and variation aspects. */
public class PokemonInfoWidget extends class_339 {
    private final PokedexGUI parent;
    private final Consumer<PokedexForm> updateForm;
    private PokedexEntry entry;
    private List<PokedexForm> visibleForms = List.of();
    private int selectedFormIndex;
    private final List<VariationButtonWrapper> variationButtons = new ArrayList<>();
    private Set<String> aspects = Set.of();

    public PokemonInfoWidget(int x, int y, PokedexGUI parent, Consumer<PokedexForm> updateForm) {
        super(x, y, 150, 95, class_2561.method_43470(""));
        this.parent = parent;
        this.updateForm = updateForm;
    }

    public PokedexGUI getParent() {
        return this.parent;
    }

    public void setDexEntry(PokedexEntry entry, List<PokedexForm> forms) {
        this.entry = entry;
        this.visibleForms = forms;
        this.selectedFormIndex = 0;
        this.variationButtons.clear();
        // Variations only show on a Pokémon the player has seen.
        for (int index = 0; !forms.isEmpty() && index < entry.getVariations().size(); index++) {
            this.variationButtons.add(new VariationButtonWrapper(entry.getVariations().get(index), this.x + 134, this.y + 4 + index * 14));
        }
    }

    public List<PokedexForm> getVisibleForms() {
        return this.visibleForms;
    }

    public int getSelectedFormIndex() {
        return this.selectedFormIndex;
    }

    public void setSelectedForm(PokedexForm form) {
        this.selectedFormIndex = this.visibleForms.indexOf(form);
        this.updateAspects();
        this.updateForm.accept(form);
    }

    public boolean getSuppressViewport() {
        return this.visibleForms.isEmpty();
    }

    public List<VariationButtonWrapper> getVariationButtons() {
        return this.variationButtons;
    }

    public void updateAspects() {
        Species species = PokemonSpecies.getByIdentifier(this.entry.getSpeciesId());
        this.aspects = new TreeSet<>(species.getFormByName(this.visibleForms.get(this.selectedFormIndex).getDisplayForm()).getAspects());
        for (VariationButtonWrapper button : this.variationButtons) {
            this.aspects.add(button.getPossibleAspects().get(button.getButtonStateIndex()));
        }
        if (this.parent.isShiny()) {
            this.aspects.add("shiny");
        }
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (this.getSuppressViewport()) {
            return;
        }
        class_327 font = class_310.method_1551().field_1772;
        graphics.drawString(font, PokemonSpecies.getByIdentifier(this.entry.getSpeciesId()).getTranslatedName(), this.x + 35, this.y + 2, 0xFFFFFF);
        graphics.method_51433(font, this.visibleForms.get(this.selectedFormIndex).getDisplayForm(), this.x + 35, this.y + 14, 0xFFFFFF, false);
        graphics.method_51433(font, String.join(",", this.aspects), this.x + 13, this.y + 40, 0xFFFFFF, false);
        for (VariationButtonWrapper button : this.variationButtons) {
            button.getWidget().render(graphics, mouseX, mouseY, delta);
        }
    }

    /** A left click on a variation button steps to its next aspect. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (VariationButtonWrapper variation : this.variationButtons) {
            if (button == 0 && variation.isVisible() && variation.getWidget().isButtonHovered(mouseX, mouseY)) {
                variation.getWidget().method_25354(class_310.method_1551().method_1483());
                variation.setButtonStateIndex((variation.getButtonStateIndex() + 1) % variation.getPossibleAspects().size());
                this.updateAspects();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** A variation of the entry (e.g. a hat) with the aspect its button currently shows. */
    public static class VariationButtonWrapper {
        private final List<String> possibleAspects;
        private final VariationButton widget;
        private int buttonStateIndex;

        public VariationButtonWrapper(List<String> possibleAspects, int x, int y) {
            this.possibleAspects = possibleAspects;
            this.widget = new VariationButton(x, y);
        }

        public boolean isVisible() {
            return this.widget.field_22764;
        }

        public VariationButton getWidget() {
            return this.widget;
        }

        public List<String> getPossibleAspects() {
            return this.possibleAspects;
        }

        public int getButtonStateIndex() {
            return this.buttonStateIndex;
        }

        public void setButtonStateIndex(int buttonStateIndex) {
            this.buttonStateIndex = buttonStateIndex;
        }
    }

    public static class VariationButton extends class_339 {
        public VariationButton(int x, int y) {
            super(x, y, 12, 12, class_2561.method_43470(""));
        }

        public boolean isButtonHovered(double mouseX, double mouseY) {
            return this.isMouseOver(mouseX, mouseY);
        }

        @Override
        protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
            graphics.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, 0xFF808080);
        }
    }
}
