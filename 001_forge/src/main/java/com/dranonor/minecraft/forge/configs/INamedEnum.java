package com.dranonor.minecraft.forge.configs;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * An enum named in configs, ids and translations by its lower-case constant name.
 */
public interface INamedEnum extends StringRepresentable
{
    String name();

    default String getName()
    {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * The name in block states.
     */
    @Override
    default String getSerializedName()
    {
        return getName();
    }
}
