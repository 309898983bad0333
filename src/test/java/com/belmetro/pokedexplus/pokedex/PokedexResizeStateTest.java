/*
 * Sets up a Pokédex screen with a changed region, selected entry and form, typed search text,
 * cursor, focus and list scroll, then checks that a window resize leaves all of it as it was and
 * that typing still goes into the search box at its cursor.
 */
package com.belmetro.pokedexplus.pokedex;

import static com.belmetro.pokedexplus.TestHost.*;
import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EntriesScrollingWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.PokemonInfoWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.SearchWidget;

import host.SampleDex;

import java.util.List;

import org.junit.jupiter.api.Test;

class PokedexResizeStateTest {
    static String state(PokedexGUI gui) {
        // Texts drawn 35 pixels right of the info widget's left edge are taken as the entry and
        // form names.
        int x = widget(gui, PokemonInfoWidget.class).method_46426() + 35;
        SearchWidget box = widget(gui, SearchWidget.class);
        EntriesScrollingWidget list = widget(gui, EntriesScrollingWidget.class);
        List<net.minecraft.class_332.Text> texts = CLIENT.render(-1, -1).texts;
        // Builds one line from the first drawn text, the info texts, the search text, the cursor
        // position, whether the box is the screen's focus and is itself focused, the list scroll
        // amount and the list's child count.
        return texts.get(0).text() + texts.stream().filter(t -> t.x() == x).map(t -> " " + t.text()).collect(joining())
            + " " + box.method_1882() + " " + box.method_1881() + " " + (gui.method_25399() == box) + box.method_25370()
            + " " + list.method_25341() + " " + list.method_25396().size();
    }

    @Test
    void aResizeKeepsRegionSelectionSearchCursorFocusAndScroll() throws Exception {
        start();
        List<PokedexEntry> kanto = Dexes.INSTANCE.getDexEntryMap().get(SampleDex.KANTO).getEntries();
        // Ten copies of the fourth Kanto entry lengthen the list so it can scroll.
        for (int i = 0; i < 10; i++) {
            kanto.add(kanto.get(3));
        }
        PokedexGUI gui = openPokedex(null);
        gui.updatePokedexRegion(true);
        gui.method_25402(439, 245, 0);
        gui.cycleSelectedForm(true);
        gui.method_25402(360, 228, 0);
        "t:fire".chars().forEach(c -> gui.charTyped((char) c));
        gui.method_25401(360, 250, 0, -1);
        widget(gui, SearchWidget.class).method_1875(3);
        String before = state(gui);
        // kanto region, Charmander in its Alola form, search t:fire with the cursor at 3, focus
        // true both ways, scroll 27.0 and three list children.
        assertEquals("kanto Charmander Alola t:fire 3 truetrue 27.0 3", before);
        CLIENT.resize(800, 500);
        assertEquals(before, state(gui));
        // X is inserted at cursor 3, giving t:fXire.
        gui.charTyped('X');
        assertEquals("t:fXire", widget(gui, SearchWidget.class).method_1882());
    }
}
