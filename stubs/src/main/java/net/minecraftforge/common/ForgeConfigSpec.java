/* The stand-in of Forge's ForgeConfigSpec on night-config, for building and running this mod here. */
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Forge's class extends UnmodifiableConfigWrapper and implements IConfigSpec; this stub extends
 * and implements nothing, keeping its entries in its own lists.
 */
public class ForgeConfigSpec {
    /** One defined entry: its path, default, comment and the check that keeps a stored value valid. */
    private static final class ValueSpec {
        final List<String> path;
        final Object defaultValue;
        final String comment;
        /** Returns the value itself when valid, a repaired value, or the default. */
        final Function<Object, Object> corrector;

        ValueSpec(List<String> path, Object defaultValue, String comment, Function<Object, Object> corrector) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.corrector = corrector;
        }

        Object freshDefault() {
            return defaultValue instanceof List<?> list ? new ArrayList<>(list) : defaultValue;
        }

        Object correct(Object raw) {
            if (raw == null || raw instanceof UnmodifiableConfig) return freshDefault();
            return corrector.apply(raw);
        }
    }

    private final List<ValueSpec> entries;
    private final Map<List<String>, String> sectionComments;
    private final Set<List<String>> entryPaths = new HashSet<>();
    private final List<List<String>> sectionPaths = new ArrayList<>();
    private volatile CommentedConfig config;

    private ForgeConfigSpec(List<ValueSpec> entries, Map<List<String>, String> sectionComments) {
        this.entries = List.copyOf(entries);
        this.sectionComments = Map.copyOf(sectionComments);
        for (ValueSpec e : this.entries) {
            entryPaths.add(e.path);
            for (int i = 1; i < e.path.size(); i++) {
                List<String> prefix = e.path.subList(0, i);
                if (!sectionPaths.contains(prefix)) sectionPaths.add(List.copyOf(prefix));
            }
        }
        for (List<String> p : this.sectionComments.keySet()) {
            if (!sectionPaths.contains(p)) sectionPaths.add(p);
        }
        sectionPaths.sort((a, b) -> Integer.compare(a.size(), b.size()));
    }

    /** Attaches the config that values read from and write to. */
    public void setConfig(CommentedConfig config) {
        // Only the reference is stored here, whereas Forge's setConfig also corrects an incorrect
        // config with a warning, saves it when it is a file config and resets cached values, so in
        // this stub correction happens only through correct.
        this.config = config;
    }

    /**
     * Fills missing entries with defaults, replaces wrong-type or out-of-range values by the
     * default, drops invalid list elements, removes keys the spec does not define and writes each
     * entry's comment. Returns the number of values changed (comments are not counted).
     */
    public int correct(CommentedConfig config) {
        int changes = 0;
        for (List<String> section : sectionPaths) {
            Object raw = config.get(section);
            if (!(raw instanceof CommentedConfig)) {
                changes++;
                config.set(section, config.createSubConfig());
            }
            String comment = sectionComments.get(section);
            if (comment != null) config.setComment(section, comment);
        }
        for (ValueSpec e : entries) {
            Object raw = config.get(e.path);
            Object fixed = e.correct(raw);
            if (fixed != raw) {
                changes++;
                config.set(e.path, fixed);
            }
            if (e.comment != null) config.setComment(e.path, e.comment);
        }
        changes += removeUnknown(config, List.of());
        // Parsed sections do not keep insertion order, so rebuild everything in spec order.
        CommentedConfig ordered = orderedCopy(config, config, List.of());
        config.clear();
        for (CommentedConfig.Entry entry : ordered.entrySet()) {
            List<String> key = List.of(entry.getKey());
            config.set(key, entry.getValue());
            String comment = ordered.getComment(key);
            if (comment != null) config.setComment(key, comment);
        }
        return changes;
    }

    private CommentedConfig orderedCopy(CommentedConfig src, CommentedConfig factory, List<String> prefix) {
        Set<String> keys = new LinkedHashSet<>();
        for (ValueSpec e : entries) {
            if (e.path.size() > prefix.size() && e.path.subList(0, prefix.size()).equals(prefix)) {
                keys.add(e.path.get(prefix.size()));
            }
        }
        for (CommentedConfig.Entry entry : src.entrySet()) {
            keys.add(entry.getKey());
        }
        CommentedConfig out = factory.createSubConfig();
        for (String k : keys) {
            List<String> key = List.of(k);
            Object value = src.get(key);
            if (value == null) continue;
            if (value instanceof CommentedConfig sub) {
                List<String> path = new ArrayList<>(prefix);
                path.add(k);
                value = orderedCopy(sub, factory, path);
            }
            out.set(key, value);
            String comment = src.getComment(key);
            if (comment != null) out.setComment(key, comment);
        }
        return out;
    }

    private int removeUnknown(CommentedConfig cfg, List<String> prefix) {
        int changes = 0;
        Map<String, Object> present = new LinkedHashMap<>();
        for (CommentedConfig.Entry entry : cfg.entrySet()) {
            present.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Object> entry : present.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (entryPaths.contains(path)) continue;
            if (sectionPaths.contains(path) && entry.getValue() instanceof CommentedConfig sub) {
                changes += removeUnknown(sub, path);
                continue;
            }
            changes++;
            cfg.remove(List.of(entry.getKey()));
        }
        return changes;
    }

    private Object read(ValueSpec spec) {
        CommentedConfig cfg = config;
        if (cfg == null) {
            throw new IllegalStateException("Cannot get config value " + String.join(".", spec.path)
                    + " before the config is loaded");
        }
        return spec.correct(cfg.get(spec.path));
    }

    private void write(ValueSpec spec, Object value) {
        CommentedConfig cfg = config;
        if (cfg == null) {
            throw new IllegalStateException("Cannot set config value " + String.join(".", spec.path)
                    + " before the config is loaded");
        }
        cfg.set(spec.path, value);
    }

    public static class Builder {
        private final List<ValueSpec> entries = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String comment) {
            pendingComment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (pendingComment != null) {
                sectionComments.put(List.copyOf(currentPath), pendingComment);
                pendingComment = null;
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop past the root of the config");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            ValueSpec spec = add(path, defaultValue, null, raw -> raw instanceof Boolean ? raw : defaultValue);
            return track(new BooleanValue(spec));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            checkDefault(path, defaultValue >= min && defaultValue <= max);
            ValueSpec spec = add(path, defaultValue, "Range: " + min + " ~ " + max,
                    raw -> raw instanceof Integer i && i >= min && i <= max ? raw : defaultValue);
            return track(new IntValue(spec));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            checkDefault(path, defaultValue >= min && defaultValue <= max);
            ValueSpec spec = add(path, defaultValue, "Range: " + min + " ~ " + max, raw -> {
                if (!(raw instanceof Number n)) return defaultValue;
                double d = n.doubleValue();
                return d >= min && d <= max ? raw : defaultValue;
            });
            return track(new DoubleValue(spec));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            for (Object o : defaultValue) {
                checkDefault(path, elementValidator.test(o));
            }
            ValueSpec spec = add(path, List.copyOf(defaultValue), null, raw -> {
                if (!(raw instanceof List<?> list)) return new ArrayList<>(defaultValue);
                List<Object> kept = new ArrayList<>();
                for (Object o : list) {
                    if (elementValidator.test(o)) kept.add(o);
                }
                return kept.size() == list.size() ? raw : kept;
            });
            return track(new ConfigValue<>(spec));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T result = consumer.apply(this);
            return Pair.of(result, build());
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop() for section " + String.join(".", currentPath));
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(entries, sectionComments);
            for (ConfigValue<?> v : values) {
                v.owner = spec;
            }
            return spec;
        }

        private ValueSpec add(String name, Object defaultValue, String rangeLine, Function<Object, Object> corrector) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(split(name));
            for (ValueSpec e : entries) {
                if (e.path.equals(path)) {
                    throw new IllegalArgumentException("Config entry defined twice: " + String.join(".", path));
                }
            }
            String comment = pendingComment;
            pendingComment = null;
            if (rangeLine != null) {
                comment = comment == null ? rangeLine : comment + "\n" + rangeLine;
            }
            ValueSpec spec = new ValueSpec(List.copyOf(path), defaultValue, comment, corrector);
            entries.add(spec);
            return spec;
        }

        private <V extends ConfigValue<?>> V track(V value) {
            values.add(value);
            return value;
        }

        private static void checkDefault(String path, boolean valid) {
            if (!valid) {
                throw new IllegalArgumentException("Default value of config entry " + path + " is not valid");
            }
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> {
        private final ValueSpec spec;
        private ForgeConfigSpec owner;

        ConfigValue(ValueSpec spec) {
            this.spec = spec;
        }

        /** The stored value; a missing or invalid stored value reads as the default. */
        public T get() {
            // Forge caches the value after the first read and returns it as stored, while this
            // stub reads the config again and runs the entry's check on every call, so an invalid
            // stored value comes back as the default.
            return convert(spec().read(spec));
        }

        public void set(T value) {
            spec().write(spec, value);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        private ForgeConfigSpec spec() {
            if (owner == null) {
                throw new IllegalStateException("Config value " + String.join(".", spec.path) + " has no built spec");
            }
            return owner;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ValueSpec spec) {
            super(spec);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ValueSpec spec) {
            super(spec);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ValueSpec spec) {
            super(spec);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
