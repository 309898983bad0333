/*
 * Runs the Fabric start-up once for the class, then drives the pokedexplus client command through
 * the Launcher and checks the chat reply, the live Settings and the rewritten pokedexplus.json
 * after each command. fresh holds the file as written at start, before any test changes it. All
 * tests share one launcher and config folder, so a value switched in one test stays switched for
 * any test run after it.
 */
package com.belmetro.pokedexplus.fabric;

import static com.belmetro.pokedexplus.TestHost.CLIENT;
import static org.junit.jupiter.api.Assertions.*;

import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;
import com.belmetro.pokedexplus.TestHost;
import com.belmetro.pokedexplus.mixin.client.EditBoxSelectionAccessor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Launcher;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricStartTest {
    static Launcher launcher;
    static JsonObject fresh;

    @BeforeAll
    static void start() throws Exception {
        launcher = TestHost.start();
        fresh = file();
    }

    static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(TestHost.configDir.resolve("pokedexplus.json"))).getAsJsonObject();
    }

    /**
     * Clears earlier replies and returns the first message the command produced, prefixed with
     * "error: " when it was sent as an error.
     */
    static String run(String line) {
        launcher.messages.clear();
        launcher.run("pokedexplus " + line);
        Launcher.Message message = launcher.messages.get(0);
        return (message.error() ? "error: " : "") + message.text().getString();
    }

    @Test
    void theLauncherStartsTheModWithItsMixinsApplied() {
        // The accessor interface is present on the edit box class only if the launcher applied the
        // mod's mixins.
        assertTrue(EditBoxSelectionAccessor.class.isAssignableFrom(class_342.class));
    }

    @Test
    void aFreshConfigDirGetsTheDefaultsWritten() {
        assertEquals("#AAAAAA", fresh.get("bstColor").getAsString());
        for (Feature feature : Feature.values()) {
            assertTrue(fresh.get(feature.key).getAsBoolean());
        }
    }

    @Test
    void configOpensTheSettingsOnTheNextTickOverTheScreenThenOpen() {
        // Nothing opens at once: the settings screen appears on the next tick over whatever screen
        // is open by then, here the Pokédex, and Done returns to that screen.
        launcher.run("pokedexplus config");
        assertNull(CLIENT.field_1755);
        class_437 pokedex = TestHost.openPokedex(null);
        launcher.tick();
        class_437 settings = CLIENT.field_1755;
        assertInstanceOf(FabricConfigScreen.class, settings);
        class_339 done = settings.children().stream().filter(w -> w.getMessage().getString().equals("Done")).findFirst().orElseThrow();
        settings.method_25402(done.method_46426() + 1, done.method_46427() + 1, 0);
        assertSame(pokedex, CLIENT.field_1755);
    }

    @Test
    void colorStoresAndSavesTheNormalisedHexOnlyWhenValid() throws Exception {
        assertEquals("BST colour set to #12AB34", run("color 12ab34"));
        assertEquals(0x12AB34, Settings.bstColor());
        // A refused colour leaves both the in-memory and the saved colour as they were.
        assertEquals("error: Use a six-digit RGB colour, for example #AAAAAA", run("color #12"));
        assertEquals("#12AB34", FabricConfig.bstColorHex());
        assertEquals("#12AB34", file().get("bstColor").getAsString());
    }

    @Test
    void setSwitchesAFeatureByKeyAndSuggestsMatchingKeys() throws Exception {
        assertEquals("Show base stat total: OFF", run("set showBst false"));
        assertFalse(file().get("showBst").getAsBoolean());
        assertFalse(Settings.enabled(Feature.SHOW_BST));
        assertEquals("error: Unknown feature", run("set nope true"));
        // Completion matches the start of each key ignoring case, so SEARCH leaves out
        // extendedSearchEnabled and SHOWb finds showBst.
        assertEquals(List.of("searchPreviews", "searchFieldEnhancements", "searchFocusFix"),
                launcher.suggest("pokedexplus set SEARCH"));
        assertEquals(List.of("showBst"), launcher.suggest("pokedexplus set SHOWb"));
    }

    @Test
    void scrollAndSearchSwitchTheirFeaturesAndSearchOffHidesPreviews() throws Exception {
        assertEquals("Scroll shortcuts: OFF", run("scroll false"));
        assertEquals("Extended search: OFF", run("search false"));
        JsonObject saved = file();
        assertFalse(saved.get("scrollEnabled").getAsBoolean() || saved.get("extendedSearchEnabled").getAsBoolean());
        // With extended search off, Settings reports previews off while the stored previews switch
        // itself stays true.
        assertFalse(Settings.enabled(Feature.SEARCH_PREVIEWS));
        assertTrue(FabricConfig.get(Feature.SEARCH_PREVIEWS));
    }
}
