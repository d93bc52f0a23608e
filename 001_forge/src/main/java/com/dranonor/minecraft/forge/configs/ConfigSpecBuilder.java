/*
 * Defines a mod's config on a NeoForge ModConfigSpec.Builder. Each define call hands its path,
 * default and limits to that builder and wraps the value it returns in a ConfigValue.Spec. push
 * and pop move the builder in and out of sections. shared(section) opens a section, runs every
 * definer registered for that name in the static SHARED map, then closes it. A definer must be
 * added with addShared before shared() runs on a builder, or that builder's spec will not include
 * it; build() is called once all values are defined.
 */
package com.dranonor.minecraft.forge.configs;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.tiles.RepaintableBlockTile;
import com.dranonor.minecraft.forge.world.GameWorld;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * An IConfigValueBuilder over a config spec builder; each loader registers the spec it builds. Its
 * values are ConfigValue.Spec, so they fit NeoForge's, Forge's and the library's value types.
 */
public class ConfigSpecBuilder implements IConfigValueBuilder
{
    /**
     * Definers of the shared sections, by section name; library parts add theirs with addShared.
     */
    private static final Map<String, List<Consumer<IConfigValueBuilder>>> SHARED = new ConcurrentHashMap<>();

    static
    {
        // The library's own shared sections, known before any mod builds its config.
        addShared("Vent", GameWorld.SmokeContainers::defineConfig);
        addShared("Painting", RepaintableBlockTile::defineConfig);
    }

    /**
     * Each instance has its own builder, so each instance yields its own spec.
     */
    protected final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

    public static void addShared(final String section, final Consumer<IConfigValueBuilder> definer)
    {
        // The list is created on the first registration of a name, and later definers for that
        // name are appended in call order. A CopyOnWriteArrayList lets shared() iterate while
        // another thread adds a definer, without failing. Adding the same definer twice makes it
        // run twice.
        SHARED.computeIfAbsent(section, name -> new CopyOnWriteArrayList<>()).add(definer);
    }

    public ModConfigSpec build()
    {
        return builder.build();
    }

    //==================================================================================================================
    // Sections

    @Override
    public IConfigValueBuilder push(final String section)
    {
        builder.push(section);
        return this;
    }

    @Override
    public IConfigValueBuilder pop()
    {
        builder.pop();
        return this;
    }

    @Override
    public IConfigValueBuilder shared(final String section)
    {
        // Pushing first nests the definers' values under the section, below whatever section is
        // open now. A definer gets this builder and may push and pop its own subsections, but it
        // has to leave them balanced so that the closing pop ends this section.
        push(section);
        // A name with no definers still opens and closes an empty section.
        SHARED.getOrDefault(section, List.of()).forEach(definer -> definer.accept(this));
        return pop();
    }

    @Override
    public IConfigValueBuilder comment(final String comment)
    {
        builder.comment(comment);
        return this;
    }

    @Override
    public IConfigValueBuilder worldRestart()
    {
        builder.worldRestart();
        return this;
    }

    //==================================================================================================================
    // Values

    @Override
    public ConfigValue.Spec<Boolean> define(final String path, final boolean defaultValue)
    {
        return new ConfigValue.Spec<>(builder.define(path, defaultValue));
    }

    @Override
    public <T> ConfigValue.Spec<T> define(final String path, final T defaultValue)
    {
        return new ConfigValue.Spec<>(builder.define(path, defaultValue));
    }

    @Override
    public ConfigValue.Spec<Integer> defineInRange(final String path, final int defaultValue, final IntBounds bounds)
    {
        return new ConfigValue.Spec<>(builder.defineInRange(path, defaultValue, bounds.getMin(), bounds.getMax()));
    }

    @Override
    public ConfigValue.Spec<Double> defineInRange(final String path, final double defaultValue, final FloatBounds bounds)
    {
        // Both bounds go through decimal(), so 0.1F becomes the limit 0.1 and not
        // 0.10000000149011612.
        return new ConfigValue.Spec<>(builder.defineInRange(path, defaultValue, decimal(bounds.getMin()), decimal(bounds.getMax())));
    }

    @Override
    public ConfigValue.Spec<Double> defineInRange(final String path, final float defaultValue, final FloatBounds bounds)
    {
        // The float default takes the same decimal conversion, and the double overload then
        // converts the bounds.
        return defineInRange(path, decimal(defaultValue), bounds);
    }

    @Override
    public <E extends Enum<E>> ConfigValue.Spec<E> defineEnum(final String path, final E defaultValue)
    {
        return new ConfigValue.Spec<>(builder.defineEnum(path, defaultValue));
    }

    /**
     * Only the constants the validator accepts may stand in the file.
     */
    @SuppressWarnings("unchecked")
    public <E extends Enum<E>> ConfigValue.Spec<E> defineEnum(final String path, final E defaultValue, final Predicate<E> validator)
    {
        // The builder passes the raw value from the file, which may be a constant or text.
        // constant() resolves it, and a value that names no constant is refused before the
        // caller's validator ever sees it.
        return new ConfigValue.Spec<>(builder.defineEnum(path, defaultValue, value -> {
            final E constant = constant(defaultValue.getDeclaringClass(), value);
            return constant != null && validator.test(constant);
        }));
    }

    @Override
    public ConfigValue.Spec<List<? extends String>> defineList(final String path, final String[] defaultValues,
                                                               final Predicate<String> validator)
    {
        // The builder's check receives each element as a plain object, so a non-string element is
        // refused before the string validator runs.
        return new ConfigValue.Spec<>(builder.defineList(path, List.of(defaultValues),
            value -> value instanceof String string && validator.test(string)));
    }

    /**
     * The constant of the type that the value stands for, read by name ignoring case when it is text, or null.
     */
    private static <E extends Enum<E>> E constant(final Class<E> type, final Object value)
    {
        // A value that is already a constant of the type is returned unchanged. Text matches the
        // first constant whose name is equal ignoring case, so "red" gives RED. Anything else
        // gives null.
        if (type.isInstance(value)) return type.cast(value);
        if (value instanceof String name)
            for (final E constant : type.getEnumConstants())
                if (constant.name().equalsIgnoreCase(name)) return constant;
        return null;
    }

    /**
     * The double that reads as the float's decimal form.
     */
    private static double decimal(final float value)
    {
        // Float.toString gives the shortest decimal that reads back as the same float, for example
        // "0.1" for 0.1F. Parsing that as a double avoids the widened value 0.10000000149011612.
        return Double.parseDouble(Float.toString(value));
    }
}
