package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for FML's ModContainer: a mod's configs (loaded at registration) and extension points. */
public class ModContainer {
    private final String modId;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        try {
            // The file is loaded at once from the config.dir folder in this stub, unlike FML,
            // which only registers the config here and loads it later.
            Path folder = Files.createDirectories(Path.of(System.getProperty("config.dir", "run/config")));
            spec.load(folder.resolve(this.modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        this.extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(this.extensions.get(point)));
    }
}
