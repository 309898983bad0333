package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Stand-in for Minecraft's MutableComponent: a literal or a translatable key with arguments,
 * translated through every assets/NAMESPACE/lang/en_us.json on the classpath; an unknown key reads
 * as itself.
 */
public class class_5250 implements class_2561 {
    private static Map<String, String> language;
    private final String literal;
    private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.EMPTY;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public String getContents() {
        if (this.literal != null) {
            return this.literal;
        }
        // Keys come only from en_us files in this stub, unlike Minecraft, which lays the selected
        // language over en_us.
        String template = language().getOrDefault(this.key, this.key);
        Object[] values = new Object[this.args.length];
        for (int index = 0; index < values.length; index++) {
            values[index] = this.args[index] instanceof class_2561 component ? component.getString() : this.args[index];
        }
        try {
            // String.format takes any conversion, unlike Minecraft's translatable text, which
            // accepts only %s, %n$s and %% and shows the bare template otherwise.
            return String.format(Locale.ROOT, template, values);
        } catch (IllegalFormatException ignored) {
            return template;
        }
    }

    @Override
    public class_2583 getStyle() {
        return this.style;
    }

    @Override
    public List<class_2561> getSiblings() {
        return this.siblings;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(this.literal, this.key, this.args);
        copy.style = this.style;
        copy.siblings.addAll(this.siblings);
        return copy;
    }

    public class_5250 method_10852(class_2561 sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> change) {
        this.style = change.apply(this.style);
        return this;
    }

    @Override
    public String toString() {
        return this.getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL assets : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                    File[] namespaces = new File(assets.toURI()).listFiles();
                    for (File namespace : namespaces == null ? new File[0] : namespaces) {
                        File file = new File(namespace, "lang/en_us.json");
                        if (file.isFile()) {
                            try (var reader = new InputStreamReader(file.toURI().toURL().openStream(), StandardCharsets.UTF_8)) {
                                language.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                throw new IllegalStateException("Could not read the lang files", exception);
            }
        }
        return language;
    }
}
