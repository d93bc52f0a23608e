package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import javax.annotation.Nullable;

/**
 * The gen-M name of ForgeEmitter: an emitter's settings, with properties whose type can also be set.
 */
public class BaseEmitter extends ForgeEmitter
{
    public static class Properties<T extends Properties<T>> extends ForgeEmitter.Properties<T>
    {
        protected Properties(final Class<T> selfClass, final IEmitter.Type type)
        {
            super(selfClass, type);
        }

        public T type(final IEmitter.Type type)
        {
            this.type = type;
            return self;
        }
    }

    public BaseEmitter(@Nullable final UnitConfig config, final Properties<?> props)
    {
        super(config, props);
    }
}
