// Stand-in for the host (Forge config system): a spec of values with comments, defaults and ranges, read from TOML.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Reads, corrects and saves a file only when load is called, whereas the real ForgeConfigSpec has
 * no such method because Forge loads mod config files itself.
 */
public class ForgeConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads the file, writes each missing or mistyped value with its default and comment, clamps
     * numbers into their range, and saves the file.
     */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object corrected = value.correct(raw);
                if (!corrected.equals(raw)) {
                    if (raw != null) {
                        LOGGER.warn("Config {}: {} was {}, corrected to {}", file.getFileName(), value.path, raw, corrected);
                    }
                    config.set(value.path, corrected);
                }
                config.setComment(value.path, " " + value.comment);
                value.loaded = corrected;
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path, defaultValue, comment, null, null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, comment + "\n Range: " + min + " ~ " + max, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private final Integer min;
        private final Integer max;
        private Object loaded;

        ConfigValue(String path, T defaultValue, String comment, Integer min, Integer max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.min = min;
            this.max = max;
        }

        private Object correct(Object raw) {
            if (min != null && raw instanceof Number number) {
                return (int) Math.max(min, Math.min(max, number.longValue()));
            }
            return defaultValue.getClass().isInstance(raw) ? raw : defaultValue;
        }

        /**
         * The value read from the file, or the default before the file is loaded.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            return loaded != null ? (T) loaded : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, null, null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, min, max);
        }
    }
}
