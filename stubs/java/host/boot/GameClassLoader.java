package host.boot;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

/**
 * Stand-in for the Fabric loader's class loading, used as the JVM's system class loader: it
 * defines the game's, Cobblemon's, the loaders' and the mod's classes itself, each passed through
 * the real Mixin transformer with the mixin configs that fabric.mod.json names, so the stand-in
 * game classes carry the mod's mixins as they would in the game. The JDK, Mixin, MixinExtras, ASM,
 * the libraries and the test runner come from its parent.
 */
public final class GameClassLoader extends ClassLoader {
    private static final String[] GAME_PACKAGES = {
        "net.minecraft.", "com.cobblemon.", "com.belmetro.", "net.fabricmc.", "com.terraformersmc.",
        "net.neoforged.", "com.mojang.", "host."
    };
    static GameClassLoader instance;
    private IMixinTransformer transformer;

    public GameClassLoader(ClassLoader parent) {
        super(parent);
        instance = this;
    }

    static boolean isGameClass(String name) {
        if (name.startsWith("host.boot.")) {
            return false;
        }
        for (String prefix : GAME_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGameClass(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (this.getClassLoadingLock(name)) {
            Class<?> loaded = this.findLoadedClass(name);
            if (loaded == null) {
                // A class with no bytes on disk still goes through the transformer: Mixin makes
                // the copies of a mixin's nested and anonymous classes that way.
                byte[] bytes = this.transformer().transformClassBytes(name, name, readClass(name));
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                loaded = this.defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                this.resolveClass(loaded);
            }
            return loaded;
        }
    }

    static byte[] readClass(String name) {
        try (InputStream in = instance.getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read " + name, exception);
        }
    }

    private synchronized IMixinTransformer transformer() {
        if (this.transformer == null) {
            MixinBootstrap.init();
            // Mixins listed under "client" are skipped without a word on any other side.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            try (InputStream in = this.getParent().getResourceAsStream("fabric.mod.json")) {
                var mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
                MixinExtrasBootstrap.init();
                // Launchers move Mixin through its phases; without it nothing applies, and nothing
                // says so. The method is package-private.
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (ReflectiveOperationException | IOException exception) {
                throw new IllegalStateException("Could not start Mixin", exception);
            }
            this.transformer = MixinService.transformer;
        }
        return this.transformer;
    }
}
