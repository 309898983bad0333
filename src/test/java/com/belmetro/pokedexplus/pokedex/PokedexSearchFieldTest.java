package com.belmetro.pokedexplus.pokedex;

import static com.belmetro.pokedexplus.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belmetro.pokedexplus.Feature;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EntriesScrollingWidget;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.SearchWidget;

import host.Launcher;

import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PokedexSearchFieldTest {
    static Launcher l;
    static PokedexGUI s;
    static SearchWidget w;
    static class_332 g;

    @BeforeAll
    static void begin() throws Exception {
        l = start();
    }

    static void open(String... off) {
        for (Feature f : Feature.values()) {
            l.run("pokedexplus set " + f.key + " " + !List.of(off).contains(f.key));
        }
        s = openPokedex(null);
        w = widget(s, SearchWidget.class);
        s.method_25402(400, 230, 0);
    }

    static void type(String text) {
        text.chars().forEach(c -> s.charTyped((char) c));
    }

    static String shown() {
        g = CLIENT.render(-1, -1);
        return g.texts.stream().filter(t -> t.y() == 226).map(t -> t.text()).findFirst().orElse("");
    }

    static String select(int from, int to) {
        s.method_25402(from, 230, 0);
        s.method_25403(to, 230, 0, to - from, 0);
        return w.method_1866();
    }

    @Test
    void longTextDrawsTheSliceAtTheCursorAndClicksLandOnTheDrawnPart() {
        open();
        String v = "0123456789".repeat(13);
        type(v);
        assertEquals(v.substring(113, 128), shown());
        assertEquals(v.substring(0, 128), w.method_1882());
        assertEquals(128, w.method_1881());
        s.method_25402(389, 230, 0);
        assertEquals(116, w.method_1881());
        s.method_25402(391, 230, 0);
        assertEquals(117, w.method_1881());
        s.method_25403(420, 230, 0, 29, 0);
        assertEquals(v.substring(108, 123), shown());
        assertEquals(v.substring(0, 128), w.method_1882());
        s.method_25402(475, 230, 0);
        assertEquals(123, w.method_1881());
        s.method_25402(475, 230, 1);
        s.method_25402(475, 230, 0);
        assertEquals(0, w.method_1881());
    }

    @Test
    void rightClickClearsAndFocusesAndALeftDragSelectsWithAHighlight() {
        open();
        type("abc");
        s.method_25402(360, 245, 0);
        s.method_25402(400, 230, 1);
        assertEquals("", w.method_1882());
        assertTrue(w.method_25370());
        type("gui.done");
        assertEquals("gui.done", shown());
        assertEquals("i.do", select(380, 408));
        assertEquals(2, w.method_1881());
        shown();
        assertTrue(g.fills.contains(new class_332.Fill(380, 225, 408, 234, 0xFF0000FF)));
        s.method_25406(408, 230, 0);
        s.method_25403(450, 230, 0, 42, 0);
        assertEquals("i.do", w.method_1866());
        s.method_25402(360, 245, 0);
        s.method_25403(380, 230, 0, 20, -15);
        assertEquals("i.do", w.method_1866());
    }

    @Test
    void theSearchRunsOnlyWhenTheTextChanges() {
        open();
        var list = widget(s, EntriesScrollingWidget.class);
        s.method_25401(400, 260, 0, -1);
        s.method_25402(400, 230, 1);
        assertEquals(27, list.method_25341());
        type("a");
        assertEquals(0, list.method_25341());
        open(Feature.SEARCH_FOCUS_FIX.key);
        list = widget(s, EntriesScrollingWidget.class);
        s.method_25401(400, 260, 0, -1);
        s.method_25402(400, 230, 1);
        assertEquals(0, list.method_25341());
    }

    @Test
    void withTheFieldFeatureOffTheFieldIsCobblemons() {
        open(Feature.SEARCH_FIELD_ENHANCEMENTS.key);
        type("gui.done");
        assertEquals("Done", shown());
        type("x".repeat(40));
        assertEquals(32, w.method_1882().length());
        assertEquals(w.method_1882(), shown());
        s.method_25402(400, 230, 1);
        assertEquals(32, w.method_1882().length());
        assertEquals("", select(380, 408));
    }
}
