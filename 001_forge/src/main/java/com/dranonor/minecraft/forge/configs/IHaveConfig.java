package com.dranonor.minecraft.forge.configs;

import javax.annotation.Nullable;

/**
 * An object whose settings live in a UnitConfig file, under the category named after its class.
 */
public interface IHaveConfig
{
    @Nullable
    UnitConfig getConfig();

    default String getClassCategory()
    {
        return getClassCategory(getClass());
    }

    /**
     * Writes the config file, with any defaults filled in by the reads; nothing happens without a config.
     */
    default void saveConfig()
    {
        final UnitConfig config = getConfig();
        if (config != null) config.save();
    }

    /**
     * The class's simple name; an anonymous class uses its superclass's name.
     */
    /** The sub-category named after this object's class. */
    default String expandClassCategory(final String category)
    {
        return expandClassCategory(getClass(), category);
    }

    static String expandClassCategory(final Class<?> type, final String category)
    {
        return category + "." + getClassCategory(type);
    }

    static String getClassCategory(final Class<?> type)
    {
        Class<?> named = type;
        while (named.isAnonymousClass()) named = named.getSuperclass();
        return named.getSimpleName();
    }
}
