package host;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.pokedex.PokedexType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokedexItem;
import com.cobblemon.mod.common.pokedex.scanner.PokedexUsageContext;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_9779;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * The example: starts the mod as Fabric (default) or NeoForge does, then takes lines from standard
 * input (client commands, Tab, `modmenu`, the Pokédex on the sample data, screen input) and prints
 * what comes back and what the open screen draws.
 */
public class Example {
    private static final class_310 CLIENT = class_310.method_1551();
    private static double mouseX;
    private static double mouseY;

    public static void main(String[] args) throws Exception {
        Launcher fabric = null;
        if (args.length > 0 && args[0].equals("neoforge")) {
            ModContainer container = Launcher.neoforge();
            CLIENT.method_1507(container.getCustomExtension(IConfigScreenFactory.class).get().createScreen(container, null));
            printScreen();
        } else {
            fabric = Launcher.fabric();
            SampleDex.fill();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            class_437 before = CLIENT.field_1755;
            boolean input = false;
            if (fabric != null && line.endsWith("\t")) {
                fabric.suggest(line.substring(line.startsWith("/") ? 1 : 0, line.length() - 1)).forEach(System.out::println);
            } else if (fabric != null && line.startsWith("/")) {
                fabric.run(line.substring(1));
            } else if (fabric != null && line.equals("modmenu")) {
                CLIENT.method_1507(fabric.modMenuScreen(CLIENT.field_1755));
            } else if (fabric != null && line.matches("pokedex|use \\w+ \\w+ \\d+|scan \\w+ \\w+")) {
                usePokedex(line.split(" "));
            } else if (before != null) {
                input = screenInput(before, line);
            }
            if (fabric != null) {
                fabric.tick();
                fabric.messages.forEach(message -> System.out.println((message.error() ? "error: " : "") + message.text().getString()));
                fabric.messages.clear();
            }
            if (CLIENT.field_1755 != before || input) {
                printScreen();
            }
        }
    }

    /** Opens the Pokédex, or aims it at a Pokémon of the sample data and uses it for some ticks or scans. */
    private static void usePokedex(String[] words) {
        PokedexUsageContext context = CobblemonClient.INSTANCE.getPokedexUsageContext();
        if (words.length == 1) {
            context.openPokedexGUI(PokedexType.RED, null);
            return;
        }
        Species species = PokemonSpecies.getByIdentifier(SampleDex.id(words[1]));
        context.setScannableEntityInFocus(new PokemonEntity(species, species.getFormByName(words[2])));
        if (words[0].equals("use")) {
            new PokedexItem().method_7840(new class_1799(), new class_1937(), new class_1309(), 72000 - Integer.parseInt(words[3]));
            return;
        }
        class_437 before = CLIENT.field_1755;
        context.startScanning();
        // The scan advances a step each frame until it opens the Pokédex.
        while (CLIENT.field_1755 == before) {
            context.renderUpdate(new class_332(), new class_9779());
        }
    }

    private static boolean screenInput(class_437 screen, String line) {
        String[] words = line.split(" ");
        double lastX = mouseX;
        double lastY = mouseY;
        if (words[0].matches("click|drag|release|scroll")) {
            mouseX = Double.parseDouble(words[1]);
            mouseY = Double.parseDouble(words[2]);
        }
        switch (words[0]) {
            case "click" -> screen.method_25402(mouseX, mouseY, words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "drag" -> screen.method_25403(mouseX, mouseY, 0, mouseX - lastX, mouseY - lastY);
            case "release" -> screen.method_25406(mouseX, mouseY, 0);
            case "scroll" -> screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(words[3]));
            case "type" -> line.substring(5).chars().forEach(character -> screen.charTyped((char) character));
            case "backspace" -> {
                for (int count = words.length > 1 ? Integer.parseInt(words[1]) : 1; count > 0; count--) {
                    screen.keyPressed(class_342.KEY_BACKSPACE);
                }
            }
            case "resize" -> CLIENT.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "close" -> screen.method_25419();
            default -> {
                return false;
            }
        }
        return true;
    }

    private static void printScreen() {
        if (CLIENT.field_1755 == null) {
            System.out.println("(no screen)");
            return;
        }
        for (class_332.Text text : CLIENT.render(-1, -1).texts) {
            if (!text.text().isBlank()) {
                System.out.printf("%d,%d #%06X %s%n", text.x(), text.y(), text.color() & 0xFFFFFF,
                        text.component() == null ? text.text() : describe(text.component()));
            }
        }
    }

    /** A component's text, with each coloured part shown as [#RRGGBB text]. */
    private static String describe(class_2561 component) {
        StringBuilder text = new StringBuilder(component.getContents());
        for (class_2561 part : component.getSiblings()) {
            Integer color = part.getStyle().color();
            text.append(color == null ? describe(part) : String.format("[#%06X %s]", color, describe(part)));
        }
        return text.toString();
    }
}
