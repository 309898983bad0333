package com.cobblemon.mod.common.client.gui.pokedex.widgets;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.text.TextKt;
import com.cobblemon.mod.common.pokemon.FormData;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;

import java.util.List;
import java.util.Map;

/** Stand-in for Cobblemon's StatsWidget: the form's base stats (type 0) or its ride behaviours (type 1). */
public class StatsWidget extends class_339 {
    private final Map<Stat, Integer> baseStats;
    private final RideProperties rideProperties;
    private int selectedStatTypeIndex;
    private int selectedRideBehavioursIndex;

    public StatsWidget(int x, int y, int width, int height, FormData form) {
        super(x, y, width, height, class_2561.method_43470(""));
        this.baseStats = form.getBaseStats();
        this.rideProperties = new RideProperties(form.getRideBehaviours());
    }

    public Map<Stat, Integer> getBaseStats() {
        return this.baseStats;
    }

    public int getSelectedStatTypeIndex() {
        return this.selectedStatTypeIndex;
    }

    public void setSelectedStatTypeIndex(int selectedStatTypeIndex) {
        this.selectedStatTypeIndex = selectedStatTypeIndex;
    }

    public RideProperties getRideProperties() {
        return this.rideProperties;
    }

    public int getSelectedRideBehavioursIndex() {
        return this.selectedRideBehavioursIndex;
    }

    public void setSelectedRideBehavioursIndex(int selectedRideBehavioursIndex) {
        this.selectedRideBehavioursIndex = selectedRideBehavioursIndex;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (this.selectedStatTypeIndex == 0) {
            this.renderBaseStats(graphics);
        } else {
            graphics.method_51433(class_310.method_1551().field_1772,
                    this.rideProperties.getBehaviours().get(this.selectedRideBehavioursIndex), this.x, this.y, 0xFFFFFF, false);
        }
    }

    private void renderBaseStats(class_332 graphics) {
        class_327 font = class_310.method_1551().field_1772;
        graphics.drawString(font, TextKt.bold(class_2561.method_43470("Base Stats")), this.x, this.y, 0xFFFFFF);
        int top = this.y;
        for (Map.Entry<Stat, Integer> stat : this.baseStats.entrySet()) {
            top += 9;
            graphics.method_51433(font, stat.getKey() + " " + stat.getValue(), this.x, top, 0xFFFFFF, false);
        }
    }

    /** How the form can be ridden. */
    public static class RideProperties {
        private final List<String> behaviours;

        public RideProperties(List<String> behaviours) {
            this.behaviours = behaviours;
        }

        public List<String> getBehaviours() {
            return this.behaviours;
        }
    }
}
