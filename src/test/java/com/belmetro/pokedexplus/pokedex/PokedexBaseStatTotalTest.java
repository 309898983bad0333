/*
 * Checks the base stat total appended to the Pokédex stats heading: its text, its colour taken
 * from the colour setting, and that the heading stays plain when the feature is off or a stat is
 * missing.
 */
package com.belmetro.pokedexplus.pokedex;

import static com.belmetro.pokedexplus.TestHost.*;
import static host.SampleDex.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Launcher;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PokedexBaseStatTotalTest {
    static Launcher launcher;

    @BeforeAll
    static void begin() throws Exception {
        launcher = start();
    }

    /**
     * showBst is switched back on before each test because one test turns it off and the launcher
     * is shared.
     */
    @BeforeEach
    void showBst() {
        launcher.run("pokedexplus set showBst true");
    }

    /**
     * Opens the Pokédex on the species, clicks the tab labelled 3 and returns the drawn component
     * whose text starts with Base Stats.
     */
    static class_2561 heading(class_2960 species) {
        var screen = openPokedex(species);
        var tab = screen.children().stream().filter(w -> w.getMessage().getString().equals("3")).findFirst().orElseThrow();
        screen.method_25402(tab.method_46426() + 1, tab.method_46427() + 1, 0);
        return CLIENT.render(-1, -1).texts.stream().filter(t -> t.text().startsWith("Base Stats")).findFirst().orElseThrow().component();
    }

    @Test
    void headingEndsWithTheTotalInTheConfiguredColour() {
        var heading = heading(id("bulbasaur"));
        assertEquals("Base Stats (318 BST)", heading.getString());
        // The total is a sibling with its own style holding 0xAAAAAA, so the heading's own
        // contents and style stay as they were.
        assertEquals("Base Stats", heading.getContents());
        assertEquals(new class_2583(null, true, null), heading.getStyle());
        assertEquals(new class_2583(0xAAAAAA, false, null), heading.getSiblings().get(0).getStyle());
        launcher.run("pokedexplus color #12AB34");
        assertEquals(0x12AB34, heading(id("bulbasaur")).getSiblings().get(0).getStyle().color());
    }

    @Test
    void showBstOffLeavesTheHeading() {
        launcher.run("pokedexplus set showBst false");
        assertEquals("Base Stats", heading(id("bulbasaur")).getString());
    }

    @Test
    void aMissingStatLeavesTheHeading() {
        // Only five stats are given and the rest stay unknown, so no total is added.
        addSpecies("Nostat", 900, "normal", 50, 50, 50, 50, 50);
        assertEquals("Base Stats", heading(id("nostat")).getString());
    }
}
