package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * The example: starts the mod as Fabric (default) or NeoForge does, then takes lines from standard
 * input (client commands, Tab, `modmenu`, screen input) and prints what comes back and what the
 * open screen draws.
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
            System.out.printf("%d,%d #%06X %s%n", text.x(), text.y(), text.color() & 0xFFFFFF, text.text());
        }
    }
}
