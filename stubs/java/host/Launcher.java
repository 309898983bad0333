package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_7157;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * Stand-in for the start of the Fabric loader with Fabric API (entrypoints from fabric.mod.json,
 * client commands, ticks, Mod Menu's factory) and of FML (the @Mod class for the client).
 */
public class Launcher implements FabricClientCommandSource {
    public record Message(class_2561 text, boolean error) {
    }

    /** What the commands sent back, in order; a caller reads and clears it. */
    public final List<Message> messages = new ArrayList<>();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private ModMenuApi modMenu;

    /**
     * This runs only the client entrypoints, each through a no-argument constructor, where the
     * Fabric loader runs the main ones first and also takes static members named with '::'. Mod
     * Menu comes only from the first modmenu entry.
     */
    public static Launcher fabric() throws Exception {
        JsonObject entrypoints;
        try (var reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        }
        Launcher launcher = new Launcher();
        launcher.modMenu = (ModMenuApi) create(entrypoints.getAsJsonArray("modmenu").get(0).getAsString());
        ClientCommandRegistrationCallback.EVENT.invoker().register(launcher.dispatcher, new class_7157());
        return launcher;
    }

    public static ModContainer neoforge() throws Exception {
        URL toml = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml");
        String modId = TomlFormat.instance().createParser().parse(toml).<List<Config>>get("mods").get(0).get("modId");
        ModContainer container = new ModContainer(modId);
        Path root = Path.of(toml.toURI()).getParent().getParent();
        String descriptor = "L" + Mod.class.getName().replace('.', '/') + ";";
        for (Path file : Files.walk(root).filter(path -> path.toString().endsWith(".class")).toList()) {
            // Only classes that carry the annotation get loaded: loading a mixin class is an error.
            if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(descriptor)) {
                String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId) && List.of(mod.dist()).contains(Dist.CLIENT)) {
                    type.getConstructor(ModContainer.class).newInstance(container);
                }
            }
        }
        return container;
    }

    private static Object create(String name) throws Exception {
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader()).getConstructor().newInstance();
    }

    /** Runs a client command typed without its '/'. */
    public void run(String line) {
        try {
            this.dispatcher.execute(line, this);
        } catch (CommandSyntaxException exception) {
            this.sendError(class_2561.method_43470(exception.getMessage()));
        }
    }

    public List<String> suggest(String partialLine) {
        return this.dispatcher.suggest(partialLine, this);
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551());
    }

    public class_437 modMenuScreen(class_437 parent) {
        return this.modMenu.getModConfigScreenFactory().create(parent);
    }

    @Override
    public void sendFeedback(class_2561 message) {
        this.messages.add(new Message(message, false));
    }

    @Override
    public void sendError(class_2561 message) {
        this.messages.add(new Message(message, true));
    }
}
