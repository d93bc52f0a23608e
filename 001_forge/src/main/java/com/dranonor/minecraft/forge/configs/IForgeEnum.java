package com.dranonor.minecraft.forge.configs;

import java.util.Locale;

/**
 * An enum named in configs, ids and translations by its lower-case constant name.
 */
public interface IForgeEnum extends INamedEnum
{
    String name();

    default String getName()
    {
        return name().toLowerCase(Locale.ROOT);
    }
}
