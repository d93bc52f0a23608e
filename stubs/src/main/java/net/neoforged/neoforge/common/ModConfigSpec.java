// Stand-in for NeoForge's ModConfigSpec: config values defined through a Builder (sections, comments, defaults,
// ranges, validators), read from and written to the TOML file the spec is given. Forge's ForgeConfigSpec is the same
// implementation under its own name.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import net.neoforged.fml.config.IConfigSpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModConfigSpec implements IConfigSpec
{
    private static final Logger LOGGER = LogManager.getLogger();

    private final Map<List<String>, ValueSpec> values;
    private final Map<List<String>, String> levelComments;
    @Nullable
    private CommentedConfig config;

    protected ModConfigSpec(final Map<List<String>, ValueSpec> values, final Map<List<String>, String> levelComments)
    {
        this.values = values;
        this.levelComments = levelComments;
    }

    @Override
    public boolean isEmpty()
    {
        return values.isEmpty();
    }

    @Override
    public int correct(final CommentedConfig target)
    {
        int changed = 0;
        for (Map.Entry<List<String>, String> level : levelComments.entrySet())
        {
            target.setComment(level.getKey(), level.getValue());
        }
        // Only keys the spec defines are checked here; keys it lacks stay in the file, whereas
        // NeoForge's correction removes them.
        for (Map.Entry<List<String>, ValueSpec> entry : values.entrySet())
        {
            ValueSpec spec = entry.getValue();
            Object raw = target.get(entry.getKey());
            Object fixed = spec.correct(raw);
            if (!Objects.equals(raw, fixed))
            {
                if (raw != null) LOGGER.warn("Incorrect key {} was corrected from {} to {}", String.join(".", entry.getKey()), raw, fixed);
                target.set(entry.getKey(), fixed);
                changed++;
            }
            if (spec.comment != null) target.setComment(entry.getKey(), spec.comment);
        }
        return changed;
    }

    @Override
    public void acceptConfig(final CommentedConfig config)
    {
        this.config = config;
        values.values().forEach(spec -> spec.cached = null);
    }

    public void save()
    {
        if (config instanceof FileConfig file) file.save();
    }

    //==================================================================================================================

    /** What one value may hold: its default, its comment and the check a read value must pass. */
    protected static final class ValueSpec
    {
        final Supplier<?> defaultSupplier;
        @Nullable
        final String comment;
        final boolean worldRestart;
        final Class<?> type;
        @Nullable
        final Range<?> range;
        final Predicate<Object> validator;
        @Nullable
        Object cached;
        @Nullable
        ModConfigSpec owner;

        ValueSpec(final Supplier<?> defaultSupplier, @Nullable final String comment, final boolean worldRestart,
                  final Class<?> type, @Nullable final Range<?> range, final Predicate<Object> validator)
        {
            this.defaultSupplier = defaultSupplier;
            this.comment = comment;
            this.worldRestart = worldRestart;
            this.type = type;
            this.range = range;
            this.validator = validator;
        }

        /** The value as stored in the file: a number outside the range is clamped, anything else invalid is the default. */
        Object correct(@Nullable final Object raw)
        {
            Object value = fromStored(raw);
            if (value != null && range != null) value = range.clamp(value);
            // A list keeps the elements that pass (a list validator checks each element), or takes the default if none does.
            if (value instanceof List<?> list && !validator.test(list))
            {
                final List<?> valid = list.stream().filter(element -> validator.test(List.of(element))).toList();
                value = valid.isEmpty() ? null : valid;
            }
            return value != null && validator.test(value) ? toStored(value) : toStored(defaultSupplier.get());
        }

        /** The stored value in the value's own type, or null when it can't be one. */
        @Nullable
        @SuppressWarnings({"unchecked", "rawtypes"})
        Object fromStored(@Nullable final Object raw)
        {
            if (raw == null) return null;
            if (type.isEnum())
            {
                if (type.isInstance(raw)) return raw;
                for (Object constant : type.getEnumConstants())
                {
                    if (((Enum) constant).name().equalsIgnoreCase(raw.toString())) return constant;
                }
                return null;
            }
            if (type == Integer.class) return raw instanceof Number n && n.longValue() == n.intValue() ? n.intValue() : null;
            if (type == Long.class) return raw instanceof Number n ? n.longValue() : null;
            if (type == Double.class) return raw instanceof Number n ? n.doubleValue() : null;
            if (type == List.class) return raw instanceof List<?> list ? new ArrayList<>(list) : null;
            return type.isInstance(raw) ? raw : null;
        }

        static Object toStored(final Object value)
        {
            return value instanceof Enum<?> e ? e.name() : value;
        }
    }

    /** An inclusive range of comparable values. */
    protected record Range<V extends Comparable<? super V>>(V min, V max)
    {
        @SuppressWarnings("unchecked")
        Object clamp(final Object value)
        {
            V v = (V) value;
            return v.compareTo(min) < 0 ? min : v.compareTo(max) > 0 ? max : v;
        }
    }

    //==================================================================================================================

    public static class Builder
    {
        private final Map<List<String>, ValueSpec> values = new LinkedHashMap<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        @Nullable
        private String comment;
        private boolean worldRestart;

        public Builder comment(final String... lines)
        {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder worldRestart()
        {
            worldRestart = true;
            return this;
        }

        /** Opens a section (a dotted path opens several); a pending comment becomes the section's comment. */
        public Builder push(final String path)
        {
            return push(split(path));
        }

        public Builder push(final List<String> path)
        {
            currentPath.addAll(path);
            if (comment != null)
            {
                levelComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop()
        {
            return pop(1);
        }

        public Builder pop(final int count)
        {
            if (count > currentPath.size()) throw new IllegalStateException("Attempted to pop " + count + " levels of " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(final String path, final T defaultValue)
        {
            return define(path, defaultValue, value -> true);
        }

        public <T> ConfigValue<T> define(final String path, final T defaultValue, final Predicate<Object> validator)
        {
            Class<?> type = defaultValue instanceof Enum<?> e ? e.getDeclaringClass() : defaultValue.getClass();
            return add(path, () -> defaultValue, type, null, validator);
        }

        public ConfigValue<Boolean> define(final String path, final boolean defaultValue)
        {
            return add(path, () -> defaultValue, Boolean.class, null, value -> true);
        }

        /**
         * Returns a plain ConfigValue here, whereas NeoForge returns an IntValue, as it returns
         * LongValue, DoubleValue, BooleanValue and EnumValue for those kinds.
         */
        public ConfigValue<Integer> defineInRange(final String path, final int defaultValue, final int min, final int max)
        {
            return add(path, () -> defaultValue, Integer.class, new Range<>(min, max), value -> true);
        }

        public ConfigValue<Long> defineInRange(final String path, final long defaultValue, final long min, final long max)
        {
            return add(path, () -> defaultValue, Long.class, new Range<>(min, max), value -> true);
        }

        public ConfigValue<Double> defineInRange(final String path, final double defaultValue, final double min, final double max)
        {
            return add(path, () -> defaultValue, Double.class, new Range<>(min, max), value -> true);
        }

        public <V extends Enum<V>> ConfigValue<V> defineEnum(final String path, final V defaultValue)
        {
            return defineEnum(path, defaultValue, value -> true);
        }

        public <V extends Enum<V>> ConfigValue<V> defineEnum(final String path, final V defaultValue, final Predicate<Object> validator)
        {
            return add(path, () -> defaultValue, defaultValue.getDeclaringClass(), null, validator);
        }

        /** A list whose every element passes elementValidator. */
        public <T> ConfigValue<List<? extends T>> defineList(final String path, final List<? extends T> defaultValue,
                                                             final Predicate<Object> elementValidator)
        {
            List<? extends T> copy = List.copyOf(defaultValue);
            // An empty list passes this check and is kept here, whereas NeoForge's defineList
            // corrects an empty list to the default and leaves empty lists to
            // defineListAllowEmpty.
            return add(path, () -> copy, List.class, null, value -> ((List<?>) value).stream().allMatch(elementValidator));
        }

        public ModConfigSpec build()
        {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Unbalanced push/pop, still in " + currentPath);
            ModConfigSpec spec = new ModConfigSpec(Collections.unmodifiableMap(new LinkedHashMap<>(values)),
                Collections.unmodifiableMap(new LinkedHashMap<>(levelComments)));
            values.values().forEach(value -> value.owner = spec);
            return spec;
        }

        //--------------------------------------------------------------------------------------------------------------

        private <T> ConfigValue<T> add(final String path, final Supplier<?> defaultSupplier, final Class<?> type,
                                       @Nullable final Range<?> range, final Predicate<Object> validator)
        {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.addAll(split(path));
            List<String> key = List.copyOf(fullPath);
            if (values.containsKey(key)) throw new IllegalArgumentException("Config value defined twice: " + String.join(".", key));
            ValueSpec spec = new ValueSpec(defaultSupplier, comment, worldRestart, type, range, validator);
            values.put(key, spec);
            comment = null;
            worldRestart = false;
            return new ConfigValue<>(key, spec);
        }

        private static List<String> split(final String path)
        {
            return Arrays.asList(path.split("\\."));
        }
    }

    //==================================================================================================================

    /** One value of a spec: reads the loaded config (or the default until it is loaded). */
    public static class ConfigValue<T> implements Supplier<T>
    {
        private final List<String> path;
        private final ValueSpec valueSpec;

        ConfigValue(final List<String> path, final ValueSpec valueSpec)
        {
            this.path = path;
            this.valueSpec = valueSpec;
        }

        /** The same value under another type (as ForgeConfigSpec's): shares the path, the spec and what was read. */
        protected ConfigValue(final ConfigValue<T> other)
        {
            this.path = other.path;
            this.valueSpec = other.valueSpec;
        }

        @SuppressWarnings("unchecked")
        public T getDefault()
        {
            return (T) valueSpec.defaultSupplier.get();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get()
        {
            ModConfigSpec spec = valueSpec.owner;
            // Before the config is loaded this gives the default, whereas NeoForge throws when a
            // value is read before its spec is built or its config is loaded.
            if (spec == null || spec.config == null) return getDefault();
            if (valueSpec.cached == null)
            {
                Object value = valueSpec.fromStored(spec.config.get(path));
                valueSpec.cached = value != null ? value : getDefault();
            }
            return (T) valueSpec.cached;
        }

        public void set(final T value)
        {
            ModConfigSpec spec = valueSpec.owner;
            if (spec == null || spec.config == null) throw new IllegalStateException("Config value " + path + " set before its config is loaded");
            spec.config.set(path, ValueSpec.toStored(value));
            valueSpec.cached = value;
        }

        public void save()
        {
            if (valueSpec.owner != null) valueSpec.owner.save();
        }

        @Override
        public String toString()
        {
            return String.join(".", path) + "=" + get();
        }
    }
}
