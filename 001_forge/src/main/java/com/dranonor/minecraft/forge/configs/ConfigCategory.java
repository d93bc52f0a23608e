package com.dranonor.minecraft.forge.configs;

import com.dranonor.minecraft.forge.data.Names;

/**
 * Config category names: a nested category is its parts joined by dots.
 */
public final class ConfigCategory
{
    private ConfigCategory() {}

    public static Names.Joiner name()
    {
        return Names.dotted();
    }
}
