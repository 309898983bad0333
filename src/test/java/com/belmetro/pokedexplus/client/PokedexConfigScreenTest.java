/*
 * Drives the settings screen that the mod-menu entry opens, through the shared TestHost client, by
 * clicking, typing, wheel scrolling and resizing. The helpers find widgets by their label text and
 * read back either what one frame draws or what pokedexplus.json holds, so each test checks the
 * widgets, the drawn text and the saved file together. The mod is started once for the class, so
 * all the tests share one config folder and one set of settings.
 */
package com.belmetro.pokedexplus.client;

import static com.belmetro.pokedexplus.TestHost.CLIENT;
import static org.junit.jupiter.api.Assertions.*;

import com.belmetro.pokedexplus.TestHost;
import com.belmetro.pokedexplus.fabric.FabricConfigScreen;
import com.google.gson.JsonParser;

import host.Launcher;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PokedexConfigScreenTest {
    /**
     * An empty screen that stands as the parent, so Done can be checked to return to this exact
     * instance.
     */
    static final class_437 PARENT = new class_437(class_2561.method_43470("parent")) {
    };
    static Launcher launcher;

    @BeforeAll
    static void start() throws Exception {
        launcher = TestHost.start();
    }

    static class_437 open(int width, int height) {
        CLIENT.resize(width, height);
        CLIENT.method_1507(launcher.modMenuScreen(PARENT));
        return CLIENT.field_1755;
    }

    /**
     * skip picks the nth widget carrying the same label, since several rows share labels such as
     * ON and Reset.
     */
    static class_339 find(String message, int skip) {
        return CLIENT.field_1755.children().stream()
                .filter(w -> w.getMessage().getString().equals(message)).skip(skip).findFirst().orElseThrow();
    }

    /**
     * Presses one pixel inside the widget's right and top edges.
     */
    static void click(class_339 widget) {
        CLIENT.field_1755.method_25402(widget.method_46426() + widget.method_25368() - 1, widget.method_46427() + 1, 0);
    }

    static void type(String text) {
        text.chars().forEach(c -> CLIENT.field_1755.charTyped((char) c));
    }

    static int color(String text) {
        return CLIENT.render(-1, -1).texts.stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow().color();
    }

    static String stored(String key) throws Exception {
        return JsonParser.parseString(Files.readString(TestHost.configDir.resolve("pokedexplus.json")))
                .getAsJsonObject().get(key).getAsString();
    }

    @Test
    void modMenuOpensTheRowsWhoseToggleAndResetSaveAtOnceAndDoneReturns() throws Exception {
        assertInstanceOf(FabricConfigScreen.class, open(1000, 600));
        // In a 1000-wide window only the row labels are drawn at x 320, so this reads the rows in
        // their order; the last label is cut short with an ellipsis.
        assertEquals(List.of("Show base stat total", "BST colour", "Scroll shortcuts", "Extended search",
                "Search previews", "Search field enhancements", "Keep the list in place while the sea…"),
                CLIENT.render(-1, -1).texts.stream().filter(t -> t.x() == 320).map(t -> t.text()).toList());
        List<String> drawn = TestHost.drawn();
        // Six boolean rows all show ON with the default settings, while the colour row shows its
        // hex text.
        assertEquals(6, Collections.frequency(drawn, "ON"));
        assertTrue(drawn.containsAll(List.of("Pokédex Plus Settings", "#AAAAAA", "Done")));
        class_339 toggle = find("ON", 0);
        class_339 reset = find("Reset", 0);
        // Reset starts inactive while its row holds the default value.
        assertFalse(reset.field_22763);
        click(toggle);
        assertEquals("OFF", toggle.getMessage().getString());
        assertEquals("false", stored("showBst"));
        // A frame is drawn before Reset is read again.
        TestHost.drawn();
        assertTrue(reset.field_22763);
        click(reset);
        assertEquals("ON", toggle.getMessage().getString());
        assertEquals("true", stored("showBst"));
        click(find("Done", 0));
        assertSame(PARENT, CLIENT.field_1755);
    }

    @Test
    void theColourFieldStoresOnlyValidColoursDrawsThemAndResets() throws Exception {
        open(1000, 600);
        class_342 field = TestHost.widget(CLIENT.field_1755, class_342.class);
        click(field);
        // Seven backspaces remove the seven characters of #AAAAAA.
        for (int i = 0; i < 7; i++) {
            CLIENT.field_1755.keyPressed(class_342.KEY_BACKSPACE);
        }
        type("#00FF0");
        // An incomplete colour is drawn in 0xFF7777 and is not saved; once six digits are typed
        // the text is drawn in that colour and saved.
        assertEquals(0xFF7777, color("#00FF0"));
        assertEquals("#AAAAAA", stored("bstColor"));
        type("01");
        assertEquals(0x00FF00, color("#00FF00"));
        assertEquals("#00FF00", stored("bstColor"));
        // The second Reset belongs to the colour row, the first to the toggle row above it.
        click(find("Reset", 1));
        assertEquals("#AAAAAA", field.method_1882());
        assertEquals("#AAAAAA", stored("bstColor"));
    }

    @Test
    void aShortWindowScrollsByRowsHidesAndUnfocusesRowsOutsideTheBandAndResizeClamps() {
        class_437 screen = open(500, 150);
        int widgets = screen.children().size();
        class_342 field = TestHost.widget(screen, class_342.class);
        click(field);
        // In a 150-high window one notch down scrolls by a row, moving the focused field to y 30
        // while it keeps focus; a second notch takes it out of the visible band, which hides it
        // and clears the screen's focus, so typed text is then ignored.
        screen.method_25401(250, 60, 0, -1);
        assertEquals(30, field.method_46427());
        assertTrue(field.method_25370());
        screen.method_25401(250, 60, 0, -1);
        assertFalse(field.field_22764 || field.method_25370());
        assertNull(screen.method_25399());
        type("1");
        assertEquals("#AAAAAA", field.method_1882());
        List<String> drawn = TestHost.drawn();
        assertTrue(drawn.contains("Search field enhancements"));
        assertFalse(drawn.contains("BST colour") || drawn.contains("Keep the list in place while the sea…"));
        // The resize keeps the same number of widgets, and at 200 high the scroll is clamped so
        // the field sits at y 38.
        CLIENT.resize(500, 200);
        assertEquals(widgets, screen.children().size());
        assertEquals(38, TestHost.widget(screen, class_342.class).method_46427());
    }
}
