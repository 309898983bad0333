/*
 * Checks which species the Pokédex lists for a search query, and how the list row and the info
 * panel show the match. The extended search and the search previews are switched on before each
 * test. search opens the screen, clicks into the box, types the query and reads back the listed
 * species ids. select and rowAndInfo click a list column and then read the two texts that follow
 * the species name in the row and in the info panel.
 */
package com.belmetro.pokedexplus.pokedex;

import static com.belmetro.pokedexplus.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EntriesScrollingWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.SearchWidget;

import host.Launcher;

import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PokedexSearchTest {
    static Launcher launcher;
    static PokedexGUI screen;

    @BeforeAll
    static void begin() throws Exception {
        launcher = start();
        // Piloswine has dex number 221, is ice type, and has six base stats summing to 450. It
        // gives the dex>=152 and stat:atk=100 rules a species of their own.
        addSpecies("Piloswine", 221, "ice", 100, 100, 80, 60, 60, 50);
    }

    @BeforeEach
    void featuresOn() {
        launcher.run("pokedexplus search true");
        launcher.run("pokedexplus set searchPreviews true");
    }

    static List<String> search(String query) {
        screen = openPokedex(null);
        var box = widget(screen, SearchWidget.class);
        // The click lands 20 pixels right of and 2 below the box's corner, inside it, so the typed
        // characters reach the field.
        screen.method_25402(box.method_46426() + 20, box.method_46427() + 2, 0);
        query.chars().forEach(c -> screen.charTyped((char) c));
        return listed();
    }

    static List<String> listed() {
        // Each row holds several entries, so flattening gives the species ids in listed order.
        return list().method_25396().stream().flatMap(row -> row.getDexDataList().stream()).map(e -> e.getSpeciesId().path()).toList();
    }

    static EntriesScrollingWidget list() {
        return widget(screen, EntriesScrollingWidget.class);
    }

    static void select(int column) {
        // Columns are 27 pixels apart; the 5-pixel offset keeps the click inside the first row's
        // cell.
        screen.method_25402(list().method_46426() + 27 * column + 5, list().method_46427() + 5, 0);
    }

    static List<String> rowAndInfo(String name) {
        var texts = drawn();
        // The first drawing of the name is the list row and the last is the info panel; the two
        // texts after each are the form and its aspects. If the name is drawn only once, both
        // pairs come from the same place.
        int row = texts.indexOf(name), info = texts.lastIndexOf(name);
        return List.of(texts.get(row + 1), texts.get(row + 2), texts.get(info + 1), texts.get(info + 2));
    }

    static void lists(String query, String... species) {
        assertEquals(List.of(species), search(query), query);
    }

    @Test
    void aQueryListsTheSpeciesItsRulesMatch() {
        lists("t:fire", "charmander", "vulpix");
    }

    @Test
    void aMatchOnlyByTheAlolaFormIsDrawnAndSelectedAsAlola() {
        lists("f:alola", "charmander", "vulpix");
        select(0);
        // Charmander matches only through its Alola form, so both the row and the info panel show
        // Alola with the alolan aspect instead of Normal.
        assertEquals(List.of("Alola", "alolan", "Alola", "alolan"), rowAndInfo("Charmander"));
    }

    @Test
    void shinyListsTheSeenShinyDrawnAndSelectedShiny() {
        lists("shiny", "pikachu");
        select(0);
        assertEquals(List.of("Normal", "shiny", "Normal", "cap_original,shiny"), rowAndInfo("Pikachu"));
        lists("shiny OR f:alola", "charmander", "pikachu", "vulpix");
        select(0);
        // Charmander is listed through f:alola, not through shiny, so selecting it leaves the
        // shiny toggle off.
        assertFalse(screen.isShiny());
        screen.updatePokedexRegion(true);
        // After the region switch the same query still filters, and only charmander and pikachu
        // remain.
        assertEquals(List.of("charmander", "pikachu"), listed());
    }

    @Test
    void closingTheScreenDropsThePreviews() {
        search("f:alola");
        var rows = list();
        // Closing the screen leaves the old rows widget usable; drawn afterwards, its first row's
        // form text is back to Normal.
        screen.method_25419();
        var graphics = new class_332();
        rows.render(graphics, -1, -1, 0);
        assertEquals("Normal", graphics.texts.get(1).text());
    }

    @Test
    void extendedSearchOffLeavesCobblemonsNameSearch() {
        launcher.run("pokedexplus search false");
        // Cobblemon's search matches names only, so t:fire lists nothing while a name fragment
        // still works.
        lists("t:fire");
        lists("pika", "pikachu");
    }

    @Test
    void previewsOffKeepExtendedMatchingWithPlainRowsAndSelection() {
        launcher.run("pokedexplus set searchPreviews false");
        lists("f:alola", "charmander", "vulpix");
        select(0);
        // Matching still goes by form, but the row and the info panel show the plain Normal form
        // with no aspects.
        assertEquals(List.of("Normal", "", "Normal", ""), rowAndInfo("Charmander"));
    }

    @Test
    void queryRules() {
        assertEquals(18, search("  ").size());
        lists("t:fire OR t:water", "charmander", "vulpix", "lapras");
        // Adjacent rules bind tighter than OR, so this reads as grass OR (fire AND spe>=65).
        // Bulbasaur and Ivysaur come in through grass alone, while the bracketed query below drops
        // them.
        lists("t:grass OR t:fire spe>=65", "bulbasaur", "ivysaur", "venusaur", "charmander", "vulpix");
        lists("(t:fire OR t:grass) spe>=65", "venusaur", "charmander", "vulpix");
        lists("l:starter AND t:fire", "charmander");
        // t=fire, and type: followed by a space, are read as the same rule as t:fire.
        lists("t=fire", "charmander", "vulpix");
        lists("type: fire", "charmander", "vulpix");
        lists("name:char", "charmander");
        lists("t2:poison", "bulbasaur", "ivysaur", "venusaur", "weedle");
        // #4 lists Charmander alone, whereas a bare 13 lists Weedle and Lapras.
        lists("#4", "charmander");
        lists("13", "weedle", "lapras");
        lists("dex>=152", "piloswine");
        lists("bst<300", "caterpie", "weedle", "pidgey", "rattata", "spearow", "ekans", "vulpix");
        lists("stat:atk=100", "piloswine");
        lists("t:ice -t:water", "charmander", "vulpix", "piloswine");
        // A leading minus negates the whole bracket that follows it.
        lists("- (t:grass OR t:bug) t:poison", "ekans", "nidorina");
        // Malformed queries, such as an unclosed bracket or a rule with no value, list nothing
        // rather than everything.
        lists("(t:fire");
        lists("t:");
    }
}
