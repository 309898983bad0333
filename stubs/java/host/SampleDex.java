/*
 * The Alola Charmander here is made up, as neither the games nor Cobblemon give Charmander an
 * Alola form.
 */
package host;

import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.def.PokedexDef;
import com.cobblemon.mod.common.api.pokedex.entry.DexEntries;
import com.cobblemon.mod.common.api.pokedex.entry.DexEvolutionDisplay;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.player.client.ClientPokedexManager;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_2960;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Sample Cobblemon data for runs and tests, filled through the stand-ins' own API; filling again replaces it. */
public final class SampleDex {
    public static final class_2960 KANTO = id("kanto");
    private static final Set<String> KANTO_SPECIES = Set.of("bulbasaur", "ivysaur", "venusaur", "charmander", "squirtle", "pikachu", "vulpix");

    private SampleDex() {
    }

    /**
     * The national Dex and Kanto's (whose Vulpix lacks the Alola form), seventeen species, the
     * Bulbasaur line's evolutions, and the player's knowledge: all seen but Squirtle, the starters
     * caught, Pikachu seen shiny, Charmander's and Vulpix's Alola forms seen. Lapras can be ridden.
     */
    public static void fill() {
        // Form spec: name, types, HP/Atk/Def/SpA/SpD/Spe, abilities, labels, aspects.
        Species[] all = {
            add("Bulbasaur", 1, "Normal grass/poison 45/49/49/65/65/45 overgrow/chlorophyll gen1/starter"),
            add("Ivysaur", 2, "Normal grass/poison 60/62/63/80/80/60 overgrow/chlorophyll gen1"),
            add("Venusaur", 3, "Normal grass/poison 80/82/83/100/100/80 overgrow/chlorophyll gen1"),
            add("Charmander", 4, "Normal fire 39/52/43/60/50/65 blaze/solarpower gen1/starter",
                    "Alola ice 39/52/43/60/50/65 blaze/snowcloak alola alolan"),
            add("Squirtle", 7, "Normal water 44/48/65/50/64/43 torrent/raindish gen1/starter"),
            add("Caterpie", 10, "Normal bug 45/30/35/20/20/45 shielddust/runaway gen1"),
            add("Weedle", 13, "Normal bug/poison 40/35/30/20/20/50 shielddust/runaway gen1"),
            add("Pidgey", 16, "Normal normal/flying 40/45/40/35/35/56 keeneye/tangledfeet gen1"),
            add("Rattata", 19, "Normal normal 30/56/35/25/35/72 runaway/guts gen1"),
            add("Spearow", 21, "Normal normal/flying 40/60/30/31/31/70 keeneye/sniper gen1"),
            add("Ekans", 23, "Normal poison 35/60/44/40/54/55 intimidate/shedskin gen1"),
            add("Pikachu", 25, "Normal electric 35/55/40/50/50/90 static/lightningrod gen1"),
            add("Sandshrew", 27, "Normal ground 50/75/85/20/30/40 sandveil/sandrush gen1"),
            add("Nidorina", 30, "Normal poison 70/62/67/55/55/56 poisonpoint/rivalry gen1"),
            add("Clefairy", 35, "Normal fairy 70/45/48/60/65/35 cutecharm/magicguard gen1"),
            add("Vulpix", 37, "Normal fire 38/41/40/50/65/65 flashfire/drought gen1",
                    "Alola ice 38/41/40/50/65/65 snowcloak/snowwarning alola alolan"),
            add("Lapras", 131, "Normal water/ice 130/85/80/85/95/60 waterabsorb/shellarmor gen1"),
        };
        all[all.length - 1].getStandardForm().setRideBehaviours(List.of("swim", "dive"));

        List<PokedexEntry> national = new ArrayList<>();
        List<PokedexEntry> kanto = new ArrayList<>();
        ClientPokedexManager knowledge = CobblemonClient.INSTANCE.getClientPokedexData();
        for (Species species : all) {
            String name = species.getResourceIdentifier().path();
            List<FormData> forms = species.getForms().isEmpty() ? List.of(species.getStandardForm()) : species.getForms();
            List<List<String>> variations = name.equals("pikachu") ? List.of(List.of("cap_original", "cap_hoenn", "cap_sinnoh")) : List.of();
            national.add(entry(Dexes.NATIONAL, species, forms, variations));
            if (KANTO_SPECIES.contains(name)) {
                // Kanto's Dex knows only the Kanto Vulpix.
                kanto.add(entry(KANTO, species, name.equals("vulpix") ? List.of(species.getStandardForm()) : forms, variations));
            }
            for (FormData form : name.equals("squirtle") ? List.<FormData>of() : forms) {
                knowledge.register(species.getResourceIdentifier(), form.getName(), form.getLabels().contains("starter")
                        ? PokedexEntryProgress.CAUGHT : PokedexEntryProgress.ENCOUNTERED, name.equals("pikachu"));
            }
        }
        Dexes.INSTANCE.getDexEntryMap().clear();
        Dexes.INSTANCE.getDexEntryMap().put(Dexes.NATIONAL, new PokedexDef(national));
        Dexes.INSTANCE.getDexEntryMap().put(KANTO, new PokedexDef(kanto));
        Dexes.INSTANCE.formEquivalents.put("alola", Set.of("alolan"));
        Dexes.INSTANCE.formEquivalents.put("alolan", Set.of("alola"));

        List<DexEvolutionDisplay> evolutions = DexEntries.INSTANCE.getEvolutionDisplays();
        evolutions.clear();
        evolutions.add(new DexEvolutionDisplay(id("bulbasaur"), "Normal", id("ivysaur"), "Normal"));
        evolutions.add(new DexEvolutionDisplay(id("ivysaur"), "Normal", id("venusaur"), "Normal"));
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655("cobblemon", path);
    }

    /** The first form is the standard one; a species with more lists them all as its forms. */
    private static Species add(String name, int number, String... forms) {
        List<FormData> parsed = new ArrayList<>();
        for (String spec : forms) {
            parsed.add(form(spec.split(" ")));
        }
        Species species = new Species(name, number, parsed.get(0), parsed.size() > 1 ? parsed : List.of());
        PokemonSpecies.register(species);
        return species;
    }

    private static FormData form(String[] spec) {
        String[] types = spec[1].split("/");
        String[] values = spec[2].split("/");
        Map<Stat, Integer> stats = new LinkedHashMap<>();
        for (Stats stat : Stats.values()) {
            stats.put(stat, Integer.valueOf(values[stat.ordinal()]));
        }
        return new FormData(spec[0], stats, new ElementalType(types[0]), types.length > 1 ? new ElementalType(types[1]) : null,
                Set.of(spec[4].split("/")), spec.length > 5 ? List.of(spec[5].split("/")) : List.of(), List.of(spec[3].split("/")));
    }

    private static PokedexEntry entry(class_2960 dex, Species species, List<FormData> forms, List<List<String>> variations) {
        return new PokedexEntry(id(dex.path() + "/" + species.getResourceIdentifier().path()), species.getResourceIdentifier(),
                Set.of(), Set.of(), forms.stream().map(form -> new PokedexForm(form.getName())).toList(), variations);
    }
}
