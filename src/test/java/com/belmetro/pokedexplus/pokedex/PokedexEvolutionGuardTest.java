/*
 * Checks the Pokédex evolution tab against broken evolution data: a clean line, a loop, links from
 * a missing entry or form, and a failure while the tree is built. Each test adds links to
 * Cobblemon's evolution display list, opens the tab and reads the texts drawn below y 300, under a
 * five-second preemptive timeout so that a hang fails the test instead of stalling it. Standard
 * error is captured where the logged reason is checked, and the sample data is reloaded before
 * each test.
 */
package com.belmetro.pokedexplus.pokedex;

import static com.belmetro.pokedexplus.TestHost.*;
import static host.SampleDex.id;
import static java.time.Duration.ofSeconds;
import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.pokedex.entry.DexEntries;
import com.cobblemon.mod.common.api.pokedex.entry.DexEvolutionDisplay;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;

import host.SampleDex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PokedexEvolutionGuardTest {
    /**
     * What the tab draws in place of the tree when the data cannot be shown.
     */
    static final List<String> PANEL = List.of("Evolution data unavailable", "Check latest.log (Pokedex Plus)");
    static final List<String> LINE = List.of("Bulbasaur (Normal)", "Ivysaur (Normal)", "Venusaur (Normal)");

    @BeforeAll
    static void boot() throws Exception {
        start();
    }

    @BeforeEach
    void data() {
        SampleDex.fill();
    }

    static void link(String from, String form, String to) {
        DexEntries.INSTANCE.getEvolutionDisplays().add(new DexEvolutionDisplay(id(from), form, id(to), "Normal"));
    }

    /**
     * assertTimeoutPreemptively runs the action on another thread and abandons it after five
     * seconds.
     */
    static List<String> tab(Runnable action) {
        return assertTimeoutPreemptively(ofSeconds(5), () -> {
            action.run();
            return CLIENT.render(-1, -1).texts.stream().filter(t -> t.y() > 300).map(t -> t.text()).toList();
        });
    }

    static List<String> tree(String species) {
        // The click at 630, 210 after opening is what the tests use to show the evolution tab.
        return tab(() -> openPokedex(id(species)).method_25402(630, 210, 0));
    }

    static String logged(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void aCleanLineDrawsEveryStageWhicheverIsSelected() {
        for (String species : List.of("bulbasaur", "ivysaur", "venusaur")) {
            assertEquals(LINE, tree(species));
        }
    }

    @Test
    void aLoopLosesItsClosingLinkAndNeverHangs() {
        // Linking Venusaur back to Bulbasaur closes a loop, yet the drawn line is still the three
        // stages, whichever stage is opened.
        link("venusaur", "Normal", "bulbasaur");
        assertEquals(LINE, tree("ivysaur"));
        assertEquals(LINE, tree("bulbasaur"));
    }

    @Test
    void aMissingPreEvolutionEntryOrFormShowsThePanelWithItsReason() {
        // Each link starts from an entry or form the Dex lacks, and the log below names which one.
        link("pichu", "Normal", "pikachu");
        link("sandshrew", "Alola", "nidorina");
        String log = logged(() -> {
            assertEquals(PANEL, tree("pikachu"));
            assertEquals(PANEL, tree("nidorina"));
        });
        assertTrue(log.contains("Missing pre-evolution entry: cobblemon:pichu / Normal"), log);
        assertTrue(log.contains("Missing pre-evolution form: cobblemon:sandshrew / Alola"), log);
        // Clicking at 358, 245 on the same screen afterwards draws the full Bulbasaur line again,
        // so the panel does not stay.
        assertEquals(LINE, tab(() -> CLIENT.field_1755.method_25402(358, 245, 0)));
    }

    @Test
    void aFailureInsideTheBuildShowsOnlyThePanel() {
        // The Venusaur to Mewtwo link makes the build fail; only the panel is drawn and Could not
        // render is logged.
        link("venusaur", "Normal", "mewtwo");
        assertTrue(logged(() -> assertEquals(PANEL, tree("ivysaur"))).contains("Could not render"));
    }

    @Test
    void aRegionalEntryTakesTheNationalFormItLacks() {
        link("vulpix", "Alola", "pikachu");
        PokedexGUI gui = openPokedex(id("pikachu"));
        // With updatePokedexRegion(true) the screen moves off the national Dex, yet the tree still
        // shows Vulpix in its Alola form.
        gui.updatePokedexRegion(true);
        assertEquals(List.of("Vulpix (Alola)", "Pikachu (Normal)"), tab(() -> {
            gui.method_25402(358, 272, 0);
            gui.method_25402(630, 210, 0);
        }));
    }
}
