/*
 * Checks the mouse-wheel and right-click shortcuts on the Pokédex screen over the region name,
 * ability line, ride behaviours, form area and variant buttons, each at fixed screen coordinates,
 * and that the screen keeps its own handling with the scroll setting off. A johto Dex with two
 * extra species is added once for the class, giving region cycling another Dex and giving the
 * abilities and variations known contents. Each test opens a new Counting screen and reads the
 * text drawn at a given point.
 */
package com.belmetro.pokedexplus.pokedex;

import static com.belmetro.pokedexplus.TestHost.*;
import static host.SampleDex.id;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.def.PokedexDef;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.StatsWidget;
import com.cobblemon.mod.common.client.pokedex.PokedexType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import host.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PokedexScrollShortcutsTest {
    static Launcher launcher;
    static PokedexGUI screen;
    static int refreshes;
    static List<PokedexEntry> johto = new ArrayList<>();

    /**
     * Counts calls to updateTabInfoElement so that a form change can be shown to refresh the tab
     * exactly once.
     */
    static class Counting extends PokedexGUI {
        Counting(class_2960 species) {
            super(PokedexType.RED, species, null);
        }

        @Override
        public void updateTabInfoElement() {
            refreshes++;
            super.updateTabInfoElement();
        }
    }

    @BeforeAll
    static void begin() throws Exception {
        launcher = start();
        // mew has one ability and one variation list holding one aspect; eevee has three abilities
        // and no variations.
        add("mew", List.of("synchronize"), List.of("x"));
        add("eevee", List.of("runaway", "adaptability", "anticipation"));
        Dexes.INSTANCE.getDexEntryMap().put(id("johto"), new PokedexDef(johto));
    }

    @SafeVarargs
    static void add(String name, List<String> abilities, List<String>... variations) {
        PokemonSpecies.register(new Species(name, 151, new FormData("Normal", Map.of(), new ElementalType("normal"), null,
                Set.of(), List.of(), abilities), List.of()));
        johto.add(new PokedexEntry(id("johto/" + name), id(name), Set.of(), Set.of(), List.of(new PokedexForm("Normal")), List.of(variations)));
        CobblemonClient.INSTANCE.getClientPokedexData().register(id(name), "Normal", PokedexEntryProgress.ENCOUNTERED, false);
    }

    /**
     * Tabs sit 24 pixels apart from x 512 on row y 212.
     */
    static void open(String species, int tab) {
        CLIENT.method_1507(screen = new Counting(id(species)));
        screen.method_25402(512 + 24 * tab, 212, 0);
    }

    static boolean wheel(int x, int y, int amount) {
        return screen.method_25401(x, y, 0, amount);
    }

    /**
     * Returns an empty string when nothing is drawn exactly at that point.
     */
    static String at(int x, int y) {
        return CLIENT.render(-1, -1).texts.stream().filter(t -> t.x() == x && t.y() == y).map(t -> t.text()).findFirst().orElse("");
    }

    @Test
    void wheelOverTheRegionNameChangesRegionBothWaysAndWraps() {
        open("pikachu", 0);
        // A notch down moves from national to kanto and returns true to show the wheel was used;
        // two notches up from kanto pass national and wrap to johto, and one down wraps back to
        // national.
        assertTrue(wheel(421, 219, -1));
        assertEquals("kanto", at(363, 210));
        wheel(380, 214, 1);
        wheel(363, 210, 1);
        assertEquals("johto", at(363, 210));
        wheel(380, 214, -1);
        assertEquals("national", at(363, 210));
        // Just outside the name area, at x 422 or y 220, the wheel is not taken.
        assertFalse(wheel(422, 214, -1));
        assertFalse(wheel(380, 220, -1));
    }

    @Test
    void wheelOverTheAbilityLineCyclesAbilitiesAndOneAbilityGoesToTheScreen() {
        open("eevee", 1);
        // Down from runaway gives adaptability, two notches up pass runaway and wrap to
        // anticipation, and one down wraps back to runaway.
        wheel(550, 325, -1);
        assertEquals("adaptability", at(516, 322));
        wheel(550, 325, 1);
        wheel(550, 325, 1);
        assertEquals("anticipation", at(516, 322));
        wheel(550, 325, -1);
        assertEquals("runaway", at(516, 322));
        // With a single ability the wheel is left to the screen.
        open("mew", 1);
        assertFalse(wheel(550, 325, -1));
    }

    @Test
    void wheelOverTheRideBehavioursOfTheSecondStatTypeCyclesThem() {
        // On the first stat type the wheel over this line is not taken; after selecting the second
        // it cycles between dive and swim.
        open("lapras", 3);
        assertFalse(wheel(550, 340, -1));
        ((StatsWidget) screen.getTabInfoElement()).setSelectedStatTypeIndex(1);
        wheel(550, 340, -1);
        assertEquals("dive", at(507, 331));
        wheel(550, 340, -1);
        assertEquals("swim", at(507, 331));
        wheel(550, 340, 1);
        assertEquals("dive", at(507, 331));
    }

    @Test
    void wheelOverTheFormAreaCyclesTheFormAndRefreshesTheTabOnce() {
        // On tab 0 the wheel over the form area switches Charmander to Alola with one refresh of
        // the tab.
        open("charmander", 0);
        refreshes = 0;
        assertTrue(wheel(560, 280, -1));
        assertEquals("Alola", at(542, 240));
        assertEquals(1, refreshes);
        // On tab 5 the point at y 280 is not taken, but y 243 still switches the form with one
        // refresh.
        open("charmander", 5);
        refreshes = 0;
        assertFalse(wheel(560, 280, -1));
        wheel(560, 243, 1);
        assertEquals("Alola", at(542, 240));
        assertEquals(1, refreshes);
    }

    @Test
    void wheelAndRightClickOverAVariantButtonCycleItsAspects() {
        // Down gives cap_hoenn, two up pass cap_original and wrap to cap_sinnoh, one down goes
        // back to cap_original, and a right click steps the same way as a notch up.
        open("pikachu", 0);
        wheel(645, 235, -1);
        assertEquals("cap_hoenn", at(520, 266));
        wheel(645, 235, 1);
        wheel(645, 235, 1);
        assertEquals("cap_sinnoh", at(520, 266));
        wheel(645, 235, -1);
        assertEquals("cap_original", at(520, 266));
        assertTrue(screen.method_25402(645, 235, 1));
        assertEquals("cap_sinnoh", at(520, 266));
        // mew's one variation holds a single aspect, so neither the wheel nor a right click is
        // taken.
        open("mew", 0);
        assertFalse(wheel(645, 235, -1));
        assertFalse(screen.method_25402(645, 235, 1));
    }

    @Test
    void withScrollShortcutsOffTheScreenKeepsItsOwnHandling() {
        // Scroll shortcuts are switched back on at the end because the launcher is shared with the
        // other tests.
        launcher.run("pokedexplus scroll false");
        open("pikachu", 0);
        assertFalse(wheel(380, 214, -1));
        assertFalse(wheel(645, 235, -1));
        assertFalse(screen.method_25402(645, 235, 1));
        assertEquals("national", at(363, 210));
        assertEquals("cap_original", at(520, 266));
        launcher.run("pokedexplus scroll true");
    }
}
