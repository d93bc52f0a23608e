package com.dranonor.minecraft.forge.units;

/**
 * Self-typed builder of a named unit: the setters of subclasses return self, so chained calls keep the
 * subclass type.
 */
public abstract class UnitProperties<T extends UnitProperties<T>>
{
    public final T self;
    public final String name;

    protected UnitProperties(final Class<T> selfClass, final String name)
    {
        this.self = selfClass.cast(this);
        this.name = name;
    }
}
