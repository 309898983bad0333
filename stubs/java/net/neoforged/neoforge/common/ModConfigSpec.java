package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for NeoForge's ModConfigSpec: values defined in order, readable once the spec is loaded
 * from its TOML file (a missing, mistyped or rejected value taking its default), saved back to it.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private FileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(Path path) {
        this.file = FileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        this.file.load();
        for (ConfigValue<?> value : this.values) {
            value.load(this.file.get(value.key));
        }
        this.save();
    }

    public void save() {
        // Cleared first so the keys are written in definition order, whatever the file had.
        this.file.clear();
        for (ConfigValue<?> value : this.values) {
            this.file.set(value.key, value.value);
        }
        this.file.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Only NeoForge's own config screen reads the translation key.
        public Builder translation(String key) {
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            BooleanValue value = new BooleanValue(key, defaultValue);
            this.values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String key, T defaultValue, Predicate<Object> validator) {
            ConfigValue<T> value = new ConfigValue<>(key, defaultValue, validator);
            this.values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(this.values);
        }
    }

    public static class ConfigValue<T> {
        private final String key;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(String key, T defaultValue, Predicate<Object> validator) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public T get() {
            if (this.value == null) {
                throw new IllegalStateException("Config value " + this.key + " read before its spec is loaded");
            }
            return this.value;
        }

        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        private void load(Object stored) {
            this.value = this.defaultValue.getClass().isInstance(stored) && this.validator.test(stored) ? (T) stored : this.defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, boolean defaultValue) {
            super(key, defaultValue, stored -> true);
        }
    }
}
