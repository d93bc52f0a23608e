package com.dranonor.minecraft.forge.configs;

import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A config value, whatever loader's config system holds it.
 */
@FunctionalInterface
public interface ConfigValue<T> extends Supplier<T>
{
    @Override
    T get();

    /**
     * A value of a config spec. It is at once a NeoForge and a Forge config value, so the same value can
     * be kept in a field of any of these types.
     */
    class Spec<T> extends ForgeConfigSpec.ConfigValue<T> implements ConfigValue<T>
    {
        public Spec(final ModConfigSpec.ConfigValue<T> value)
        {
            super(value);
        }
    }
}
