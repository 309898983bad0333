package com.belmetro.pokedexplus;

import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.pokedex.PokedexType;

import host.Launcher;
import host.SampleDex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Starts the mod as Fabric does, in a config folder of its own, beside the sample Pokédex data. */
public final class TestHost {
    public static final class_310 CLIENT = class_310.method_1551();
    public static Path configDir;

    public static Launcher start() throws Exception {
        configDir = Files.createTempDirectory("pokedexplus");
        System.setProperty("config.dir", configDir.toString());
        SampleDex.fill();
        return Launcher.fabric();
    }

    public static PokedexGUI openPokedex(class_2960 species) {
        CLIENT.method_1507(new PokedexGUI(PokedexType.RED, species, null));
        return (PokedexGUI) CLIENT.field_1755;
    }

    public static <T> T widget(class_437 screen, Class<T> type) {
        return screen.children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** The texts the open screen draws in one frame. */
    public static List<String> drawn() {
        return CLIENT.render(-1, -1).texts.stream().map(text -> text.text()).toList();
    }

    private TestHost() {
    }
}
