/*
 * Drives the Pokédex search field with commands, mouse and key events, and checks the text it
 * stores, where its cursor and selection go and what it draws. Each test starts with open. Then
 * type feeds characters, shown renders a frame and reads the text drawn at y 226, and select drags
 * across the field and returns the selected text.
 */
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
    static Launcher launcher;
    /**
     * open replaces screen and field; shown replaces graphics so a test can inspect that frame's
     * fills afterwards.
     */
    static PokedexGUI screen;
    static SearchWidget field;
    static class_332 graphics;

    @BeforeAll
    static void begin() throws Exception {
        launcher = start();
    }

    static void open(String... off) {
        for (Feature f : Feature.values()) {
            // Every feature is set explicitly, so a feature turned off by an earlier test comes
            // back on unless it is named again.
            launcher.run("pokedexplus set " + f.key + " " + !List.of(off).contains(f.key));
        }
        screen = openPokedex(null);
        field = widget(screen, SearchWidget.class);
        screen.method_25402(400, 230, 0);
    }

    static void type(String text) {
        text.chars().forEach(c -> screen.charTyped((char) c));
    }

    static String shown() {
        // Rendering with the mouse at (-1, -1) keeps the pointer off every widget; an empty string
        // comes back when nothing is drawn on the field's text line.
        graphics = CLIENT.render(-1, -1);
        return graphics.texts.stream().filter(t -> t.y() == 226).map(t -> t.text()).findFirst().orElse("");
    }

    static String select(int from, int to) {
        screen.method_25402(from, 230, 0);
        // The drag reports the whole distance as its delta, e.g. 380 to 408 gives 28.
        screen.method_25403(to, 230, 0, to - from, 0);
        return field.method_1866();
    }

    @Test
    void longTextDrawsTheSliceAtTheCursorAndClicksLandOnTheDrawnPart() {
        open();
        // 130 characters: the field keeps the first 128 and leaves the cursor at 128, so only the
        // 15 characters 113 to 127 are drawn.
        String v = "0123456789".repeat(13);
        type(v);
        assertEquals(v.substring(113, 128), shown());
        assertEquals(v.substring(0, 128), field.method_1882());
        assertEquals(128, field.method_1881());
        // Clicks on either side of x 390 land on 116 and 117, so a click maps through the drawn
        // slice, not from the start of the text.
        screen.method_25402(389, 230, 0);
        assertEquals(116, field.method_1881());
        screen.method_25402(391, 230, 0);
        assertEquals(117, field.method_1881());
        // Dragging to 420 shifts the drawn slice to 108 to 122 and leaves the text unchanged.
        screen.method_25403(420, 230, 0, 29, 0);
        assertEquals(v.substring(108, 123), shown());
        assertEquals(v.substring(0, 128), field.method_1882());
        screen.method_25402(475, 230, 0);
        assertEquals(123, field.method_1881());
        // A right click empties the field, so the following left click can only put the cursor at
        // 0.
        screen.method_25402(475, 230, 1);
        screen.method_25402(475, 230, 0);
        assertEquals(0, field.method_1881());
    }

    @Test
    void rightClickClearsAndFocusesAndALeftDragSelectsWithAHighlight() {
        open();
        type("abc");
        // Clicking below the field first moves focus away, so the right click must both clear the
        // field and focus it again.
        screen.method_25402(360, 245, 0);
        screen.method_25402(400, 230, 1);
        assertEquals("", field.method_1882());
        assertTrue(field.method_25370());
        type("gui.done");
        assertEquals("gui.done", shown());
        assertEquals("i.do", select(380, 408));
        // The selection covers positions 2 to 6 of gui.done, and the cursor stays at its end, 6.
        assertEquals(6, field.method_1881());
        shown();
        assertTrue(graphics.fills.contains(new class_332.Fill(380, 225, 408, 234, 0xFF0000FF)));
        // After the release a further drag keeps the selection, and so does a drag that begins
        // below the field.
        screen.method_25406(408, 230, 0);
        screen.method_25403(450, 230, 0, 42, 0);
        assertEquals("i.do", field.method_1866());
        screen.method_25402(360, 245, 0);
        screen.method_25403(380, 230, 0, 20, -15);
        assertEquals("i.do", field.method_1866());
    }

    @Test
    void theSearchRunsOnlyWhenTheTextChanges() {
        open();
        var list = widget(screen, EntriesScrollingWidget.class);
        screen.method_25401(400, 260, 0, -1);
        screen.method_25402(400, 230, 1);
        // Right-clicking the already empty field does not change the text, so no search runs and
        // the scroll stays at 27; typing a does change it, and the search scrolls back to 0.
        assertEquals(27, list.method_25341());
        type("a");
        assertEquals(0, list.method_25341());
        // With the focus fix off, the same right click resets the scroll even though the text is
        // unchanged.
        open(Feature.SEARCH_FOCUS_FIX.key);
        list = widget(screen, EntriesScrollingWidget.class);
        screen.method_25401(400, 260, 0, -1);
        screen.method_25402(400, 230, 1);
        assertEquals(0, list.method_25341());
    }

    @Test
    void withTheFieldFeatureOffTheFieldIsCobblemons() {
        open(Feature.SEARCH_FIELD_ENHANCEMENTS.key);
        type("gui.done");
        // Cobblemon's field shows Done for the typed gui.done, where the enhanced field drew
        // gui.done as typed.
        assertEquals("Done", shown());
        type("x".repeat(40));
        // 8 typed characters plus 40 more stop at 32, all drawn at once; a right click does not
        // clear the field and a drag selects nothing.
        assertEquals(32, field.method_1882().length());
        assertEquals(field.method_1882(), shown());
        screen.method_25402(400, 230, 1);
        assertEquals(32, field.method_1882().length());
        assertEquals("", select(380, 408));
    }
}
