package com.cobblemon.mod.common.client.gui.pokedex;

import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.pokedex.filter.EntryFilter;
import com.cobblemon.mod.common.api.pokedex.filter.SearchByType;
import com.cobblemon.mod.common.api.pokedex.filter.SearchFilter;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.AbilitiesWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EntriesScrollingWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EvolutionTreeWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.PokemonInfoWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.SearchWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.StatsWidget;
import com.cobblemon.mod.common.client.pokedex.PokedexType;
import com.cobblemon.mod.common.pokemon.FormData;
import kotlin.Unit;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3414;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;

/** Stand-in for Cobblemon's PokedexGUI: region, search, entry list, info panel and six info tabs. */
public class PokedexGUI extends class_437 {
    private final class_2960 initSpecies;
    private List<class_2960> availableRegions;
    private int selectedRegionIndex;
    private SearchWidget searchWidget;
    private PokedexEntry selectedEntry;
    private PokedexForm selectedForm;
    private EntriesScrollingWidget scrollScreen;
    private PokemonInfoWidget pokemonInfoWidget;
    private int tabInfoIndex;
    private class_339 tabInfoElement;
    private boolean shiny;
    private int seenCount;
    private int caughtCount;

    public PokedexGUI(PokedexType type, class_2960 species, class_2338 blockPos) {
        super(class_2561.method_43470("Pokédex"));
        this.initSpecies = species;
        this.availableRegions = new ArrayList<>(Dexes.INSTANCE.getDexEntryMap().keySet());
        if (this.availableRegions.remove(Dexes.NATIONAL)) {
            this.availableRegions.add(0, Dexes.NATIONAL);
        }
    }

    @Override
    protected void method_25426() {
        int x = this.left();
        int y = this.top();
        this.selectedRegionIndex = IntStream.range(0, this.availableRegions.size())
                .filter(index -> Dexes.INSTANCE.findDexEntryBySpeciesId(this.availableRegions.get(index), this.initSpecies) != null)
                .findFirst().orElse(0);
        this.searchWidget = this.method_37063(new SearchWidget(x + 26, y + 28, 128, 12, class_2561.method_43470("Search"), () -> {
            this.updateFilters(true);
            return Unit.INSTANCE;
        }));
        this.scrollScreen = this.method_37063(new EntriesScrollingWidget(x + 26, y + 44, 135, 54, this::setSelectedEntry));
        this.pokemonInfoWidget = this.method_37063(new PokemonInfoWidget(x + 180, y + 30, this, form -> {
            this.selectedForm = form;
            this.updateTabInfoElement();
        }));
        for (int tab = 0; tab < 6; tab++) {
            int index = tab;
            this.method_37063(class_4185.method_46430(class_2561.method_43470(String.valueOf(tab)), button -> {
                this.tabInfoIndex = index;
                this.updateTabInfoElement();
            }).method_46434(x + 180 + tab * 24, y + 12, 20, 12).method_46431());
        }
        this.tabInfoElement = null;
        this.updatePokemonCounts();
        this.updateFilters(true);
        this.selectListed(this.initSpecies);
    }

    public Collection<EntryFilter> getFilters() {
        return List.of(new SearchFilter(CobblemonClient.INSTANCE.getClientPokedexData(), this.searchWidget.method_1882(), SearchByType.SPECIES));
    }

    public void updateFilters(boolean scrollToHome) {
        Collection<EntryFilter> filters = this.getFilters();
        this.scrollScreen.setEntries(this.regionEntries().stream()
                .filter(entry -> filters.stream().allMatch(filter -> filter.test(entry))).toList());
        if (scrollToHome) {
            this.scrollScreen.method_25307(0);
        }
    }

    public void setSelectedEntry(PokedexEntry entry) {
        this.selectedEntry = entry;
        List<PokedexForm> forms = CobblemonClient.INSTANCE.getClientPokedexData().getEncounteredForms(entry);
        this.pokemonInfoWidget.setDexEntry(entry, forms);
        if (forms.isEmpty()) {
            this.selectedForm = null;
            this.updateTabInfoElement();
        } else {
            this.pokemonInfoWidget.setSelectedForm(forms.get(0));
        }
    }

    private void updatePokemonCounts() {
        this.seenCount = 0;
        this.caughtCount = 0;
        for (PokedexEntry entry : this.regionEntries()) {
            PokedexEntryProgress progress = CobblemonClient.INSTANCE.getClientPokedexData().getHighestKnowledgeFor(entry);
            this.seenCount += progress != PokedexEntryProgress.UNREGISTERED ? 1 : 0;
            this.caughtCount += progress == PokedexEntryProgress.CAUGHT ? 1 : 0;
        }
    }

    public void updatePokedexRegion(boolean next) {
        this.selectedRegionIndex = Math.floorMod(this.selectedRegionIndex + (next ? 1 : -1), this.availableRegions.size());
        this.updatePokemonCounts();
        this.updateFilters(true);
        this.selectListed(null);
    }

    /** Steps the info widget's form, whose callback refreshes the tab, and then refreshes the tab again. */
    public void cycleSelectedForm(boolean next) {
        List<PokedexForm> forms = this.pokemonInfoWidget.getVisibleForms();
        this.pokemonInfoWidget.setSelectedForm(forms.get(Math.floorMod(this.pokemonInfoWidget.getSelectedFormIndex() + (next ? 1 : -1), forms.size())));
        this.updateTabInfoElement();
    }

    public void updateTabInfoElement() {
        if (this.tabInfoElement != null) {
            this.removeWidget(this.tabInfoElement);
        }
        this.tabInfoElement = null;
        if (this.selectedEntry == null || this.selectedForm == null) {
            return;
        }
        int x = this.left();
        int y = this.top();
        FormData form = PokemonSpecies.getByIdentifier(this.selectedEntry.getSpeciesId()).getFormByName(this.selectedForm.getDisplayForm());
        // Only tabs 1, 3 and 5 get an element in this stub; Cobblemon also shows panels on its
        // description, size and drops tabs.
        if (this.tabInfoIndex == 1) {
            this.tabInfoElement = new AbilitiesWidget(x + 189, y + 125, 121, 10, form.getAbilities());
        } else if (this.tabInfoIndex == 3) {
            this.tabInfoElement = new StatsWidget(x + 180, y + 135, 139, 42, form);
        } else if (this.tabInfoIndex == 5) {
            EvolutionTreeWidget tree = new EvolutionTreeWidget(x + 180, y + 135, 140, 60, this);
            tree.setup(this.selectedEntry, this.selectedForm);
            this.tabInfoElement = tree;
        }
        if (this.tabInfoElement != null) {
            this.method_37063(this.tabInfoElement);
        }
    }

    public int getTabInfoIndex() {
        return this.tabInfoIndex;
    }

    public class_339 getTabInfoElement() {
        return this.tabInfoElement;
    }

    public void playSound(class_3414 sound) {
        class_310.method_1551().method_1483().play(sound);
    }

    public boolean isShiny() {
        return this.shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        int x = this.left();
        int y = this.top();
        graphics.method_25294(x, y, x + 345, y + 207, 0xFFC03030);
        graphics.method_51433(this.field_22793, this.availableRegions.get(this.selectedRegionIndex).path(), x + 36, y + 14, 0xFFFFFF, false);
        graphics.method_51433(this.field_22793, "Seen " + this.seenCount + " Caught " + this.caughtCount, x + 100, y + 14, 0xFFFFFF, false);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.scrollScreen.isMouseOver(mouseX, mouseY)) {
            this.scrollScreen.method_25307(this.scrollScreen.method_25341() - verticalAmount * EntriesScrollingWidget.ROW_HEIGHT);
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public void method_25419() {
        super.method_25419();
    }

    private List<PokedexEntry> regionEntries() {
        return Dexes.INSTANCE.getDexEntryMap().get(this.availableRegions.get(this.selectedRegionIndex)).getEntries();
    }

    /** Selects the listed entry of the species, else the first listed one. */
    private void selectListed(class_2960 species) {
        List<PokedexEntry> listed = this.scrollScreen.method_25396().stream().flatMap(row -> row.getDexDataList().stream()).toList();
        listed.stream().filter(entry -> entry.getSpeciesId().equals(species)).findFirst()
                .or(() -> listed.stream().findFirst()).ifPresent(this::setSelectedEntry);
    }

    private int left() {
        return (this.field_22789 - 345) / 2;
    }

    private int top() {
        return (this.field_22790 - 207) / 2;
    }
}
