package com.belmetro.pokedexplus;

import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.pokedex.PokedexType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import host.Launcher;
import host.SampleDex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Starts the mod as Fabric does, in a config folder of its own, beside the sample Pokédex data. */
public final class TestHost {
    /**
     * Fetched once, and every helper here drives this same instance.
     */
    public static final class_310 CLIENT = class_310.method_1551();
    /**
     * Reset by each start(), so it names the folder of the latest start only.
     */
    public static Path configDir;

    public static Launcher start() throws Exception {
        return start(null);
    }

    /** As start(), with pokedexplus.json already holding this text unless it is null. */
    public static Launcher start(String settingsFile) throws Exception {
        // A new temporary folder for each start, so a file written by one test class never reaches
        // another.
        configDir = Files.createTempDirectory("pokedexplus");
        if (settingsFile != null) {
            Files.writeString(configDir.resolve("pokedexplus.json"), settingsFile);
        }
        // Set before Launcher.fabric() so that the mod it starts reads and writes pokedexplus.json
        // in this folder.
        System.setProperty("config.dir", configDir.toString());
        SampleDex.fill();
        return Launcher.fabric();
    }

    public static PokedexGUI openPokedex(class_2960 species) {
        CLIENT.method_1507(new PokedexGUI(PokedexType.RED, species, null));
        // Read back from CLIENT rather than returning the new object, so the cast checks what
        // actually ended up open.
        return (PokedexGUI) CLIENT.field_1755;
    }

    public static <T> T widget(class_437 screen, Class<T> type) {
        // Returns the first child of that type and throws NoSuchElementException when there is
        // none.
        return screen.children().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** The texts the open screen draws in one frame. */
    public static List<String> drawn() {
        // Each call renders a new frame, so the list reflects any change made since the last call.
        return CLIENT.render(-1, -1).texts.stream().map(text -> text.text()).toList();
    }

    /**
     * Adds an encountered species with one "Normal" form to the national Dex; the stats are given in
     * the order of Stats, and those left out stay unknown.
     */
    public static Species addSpecies(String name, int number, String type, int... stats) {
        // A LinkedHashMap keeps the stats in Stats order. With five values the sixth stat is
        // absent from the map, and more values than Stats holds throws
        // ArrayIndexOutOfBoundsException.
        Map<Stat, Integer> baseStats = new LinkedHashMap<>();
        for (int index = 0; index < stats.length; index++) {
            baseStats.put(Stats.values()[index], stats[index]);
        }
        Species species = new Species(name, number, new FormData("Normal", baseStats, new ElementalType(type), null,
                Set.of(), List.of(), List.of()), List.of());
        PokemonSpecies.register(species);
        // The entry id is "national/" plus the species path, which keeps it separate from the
        // species id.
        Dexes.INSTANCE.getDexEntryMap().get(Dexes.NATIONAL).getEntries().add(new PokedexEntry(SampleDex.id("national/" + species.getResourceIdentifier().path()),
                species.getResourceIdentifier(), Set.of(), Set.of(), List.of(new PokedexForm("Normal")), List.of()));
        // Gives the species ENCOUNTERED progress in the client data, in its "Normal" form.
        CobblemonClient.INSTANCE.getClientPokedexData().register(species.getResourceIdentifier(), "Normal", PokedexEntryProgress.ENCOUNTERED, false);
        return species;
    }

    private TestHost() {
    }
}
