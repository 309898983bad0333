package com.cobblemon.mod.common.client.gui.pokedex.widgets;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

import java.util.List;

/** Stand-in for Cobblemon's AbilitiesWidget: shows one of the form's abilities at a time. */
public class AbilitiesWidget extends class_339 {
    private final List<String> abilitiesList;
    private int selectedAbilitiesIndex;
    private String ability;

    public AbilitiesWidget(int x, int y, int width, int height, List<String> abilitiesList) {
        super(x, y, width, height, class_2561.method_43470(""));
        this.abilitiesList = abilitiesList;
        this.setAbility();
    }

    public List<String> getAbilitiesList() {
        return this.abilitiesList;
    }

    public int getSelectedAbilitiesIndex() {
        return this.selectedAbilitiesIndex;
    }

    public void setSelectedAbilitiesIndex(int selectedAbilitiesIndex) {
        this.selectedAbilitiesIndex = selectedAbilitiesIndex;
    }

    /** Shows the ability at the selected index. */
    public void setAbility() {
        this.ability = this.abilitiesList.get(this.selectedAbilitiesIndex);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_51433(class_310.method_1551().field_1772, this.ability, this.x, this.y + 1, 0xFFFFFF, false);
    }
}
