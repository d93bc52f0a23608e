package com.dranonor.minecraft.forge.data;

/**
 * The base of a self-typed builder: its setters return self, typed as the subclass.
 */
public abstract class BaseProperties<T extends BaseProperties<T>>
{
    public final T self;

    protected BaseProperties(final Class<T> selfClass)
    {
        this.self = selfClass.cast(this);
    }
}
