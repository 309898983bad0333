/*
 * Starts the NeoForge side in a new config folder, opens the settings screen through the mod
 * container's config screen factory and clicks the first ON toggle, then checks that SHOW_BST is
 * off and that pokedexplus-client.toml was written. It then edits the file and starts again, so
 * the saved values must be read back, with an invalid colour falling back to its default.
 */
package com.belmetro.pokedexplus.neoforge;

import static org.junit.jupiter.api.Assertions.*;

import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;
import com.belmetro.pokedexplus.client.PokedexConfigScreen;

import host.Launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
    @Test
    void theModsListScreenSavesTheTomlThatARestartReadsBackWithDefaultsForBadValues() throws Exception {
        Path dir = Files.createTempDirectory("pokedexplus");
        System.setProperty("config.dir", dir.toString());
        // Before the NeoForge start, reading a setting throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ClientConfig.get(Feature.SHOW_BST));
        ModContainer container = Launcher.neoforge();
        class_310 client = class_310.method_1551();
        client.method_1507(container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(container, null));
        class_437 screen = client.field_1755;
        assertInstanceOf(PokedexConfigScreen.class, screen);
        class_339 toggle = screen.children().stream()
                .filter(w -> w.getMessage().getString().equals("ON")).findFirst().orElseThrow();
        screen.method_25402(toggle.method_46426() + 1, toggle.method_46427() + 1, 0);
        assertFalse(Settings.enabled(Feature.SHOW_BST));
        Path toml = dir.resolve("pokedexplus-client.toml");
        String text = Files.readString(toml);
        // The toml lists showBst first, then bstColor as a quoted string, then scrollEnabled.
        assertTrue(text.startsWith("showBst = false\nbstColor = \"#AAAAAA\"\nscrollEnabled = true"), text);
        // red is not a valid colour, so after the second start bstColorHex reads #AAAAAA while
        // both the saved showBst and the edited scroll switch are honoured.
        Files.writeString(toml, text.replace("#AAAAAA", "red").replace("scrollEnabled = true", "scrollEnabled = false"));
        Launcher.neoforge();
        assertFalse(Settings.enabled(Feature.SHOW_BST) || Settings.scrollEnabled());
        assertEquals("#AAAAAA", ClientConfig.bstColorHex());
    }
}
