package com.cobblemon.mod.common.client.gui.pokedex.widgets;

import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

/** Stand-in for Cobblemon's EntriesScrollingWidget: the Dex list, rows of five entries, 27 pixels a row. */
public class EntriesScrollingWidget extends class_339 {
    public static final int ROW_HEIGHT = 27;
    private static final int PER_ROW = 5;
    private final Consumer<PokedexEntry> select;
    private final List<PokemonScrollSlotRow> rows = new ArrayList<>();
    private double scrollAmount;

    public EntriesScrollingWidget(int x, int y, int width, int height, Consumer<PokedexEntry> select) {
        super(x, y, width, height, class_2561.method_43470(""));
        this.select = select;
    }

    public List<PokemonScrollSlotRow> method_25396() {
        return this.rows;
    }

    public void method_25307(double amount) {
        this.scrollAmount = Math.max(0, Math.min(amount, this.rows.size() * ROW_HEIGHT - this.height));
    }

    public double method_25341() {
        return this.scrollAmount;
    }

    public void setEntries(List<PokedexEntry> entries) {
        this.rows.clear();
        for (int start = 0; start < entries.size(); start += PER_ROW) {
            this.rows.add(new PokemonScrollSlotRow(entries.subList(start, Math.min(start + PER_ROW, entries.size()))));
        }
        this.method_25307(this.scrollAmount);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_44379(this.x, this.y, this.x + this.width, this.y + this.height);
        for (int index = 0; index < this.rows.size(); index++) {
            int top = this.y + index * ROW_HEIGHT - (int) this.scrollAmount;
            if (top + ROW_HEIGHT > this.y && top < this.y + this.height) {
                boolean hovered = this.isMouseOver(mouseX, mouseY) && mouseY >= top && mouseY < top + ROW_HEIGHT;
                this.rows.get(index).method_25343(graphics, index, top, this.x, this.width, ROW_HEIGHT, mouseX, mouseY, hovered, delta);
            }
        }
        graphics.method_44380();
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        int row = (int) ((mouseY - this.y + this.scrollAmount) / ROW_HEIGHT);
        int column = (int) ((mouseX - this.x) / ROW_HEIGHT);
        if (row < this.rows.size() && column < this.rows.get(row).getDexDataList().size()) {
            this.select.accept(this.rows.get(row).getDexDataList().get(column));
        }
    }

    /** One row of the list: each entry drawn as its first encountered form, or "???" if none. */
    public static class PokemonScrollSlotRow {
        private final List<PokedexEntry> dexDataList;

        public PokemonScrollSlotRow(List<PokedexEntry> dexDataList) {
            this.dexDataList = dexDataList;
        }

        public List<PokedexEntry> getDexDataList() {
            return this.dexDataList;
        }

        public void method_25343(class_332 graphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovered, float delta) {
            class_327 font = class_310.method_1551().field_1772;
            for (int column = 0; column < this.dexDataList.size(); column++) {
                PokedexEntry entry = this.dexDataList.get(column);
                int x = left + column * ROW_HEIGHT;
                List<PokedexForm> forms = CobblemonClient.INSTANCE.getClientPokedexData().getEncounteredForms(entry);
                if (forms.isEmpty()) {
                    graphics.method_51433(font, "???", x, top, 0xFFFFFF, false);
                    continue;
                }
                Species species = PokemonSpecies.getByIdentifier(entry.getSpeciesId());
                RenderablePokemon pokemon = new RenderablePokemon(species,
                        new HashSet<>(species.getFormByName(forms.get(0).getDisplayForm()).getAspects()), null, 4, null);
                graphics.drawString(font, species.getTranslatedName(), x, top, 0xFFFFFF);
                graphics.method_51433(font, pokemon.getForm().getName(), x, top + 9, 0xFFFFFF, false);
                graphics.method_51433(font, String.join(",", new TreeSet<>(pokemon.getAspects())), x, top + 18, 0xFFFFFF, false);
            }
        }
    }
}
