package com.dranonor.minecraft.forge.configs;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;

import java.util.List;
import java.util.function.Predicate;

/**
 * Defines the values of one of a mod's config files, section by section (push/pop). A comment or
 * worldRestart() applies to the next value defined.
 */
public interface IConfigValueBuilder
{
    IConfigValueBuilder push(String section);

    IConfigValueBuilder pop();

    /**
     * Adds a section whose values are defined by the library rather than by the mod (the same section
     * in every mod that asks for it).
     */
    IConfigValueBuilder shared(String section);

    IConfigValueBuilder comment(String comment);

    IConfigValueBuilder worldRestart();

    ConfigValue<Boolean> define(String path, boolean defaultValue);

    <T> ConfigValue<T> define(String path, T defaultValue);

    ConfigValue<Integer> defineInRange(String path, int defaultValue, IntBounds bounds);

    ConfigValue<Double> defineInRange(String path, double defaultValue, FloatBounds bounds);

    /**
     * Kept as the double the float's decimal form reads (0.1F as 0.1).
     */
    ConfigValue<Double> defineInRange(String path, float defaultValue, FloatBounds bounds);

    <E extends Enum<E>> ConfigValue<E> defineEnum(String path, E defaultValue);

    /**
     * A list of strings; entries the validator refuses make the whole list fall back to the defaults.
     */
    ConfigValue<List<? extends String>> defineList(String path, String[] defaultValues, Predicate<String> validator);
}
