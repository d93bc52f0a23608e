package com.dranonor.minecraft.forge.init;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.core.IGameMod;

import java.util.function.Supplier;

/**
 * A mod's units of one kind, each made on its first use.
 */
public class UnitsInit<U> extends com.dranonor.minecraft.forge.units.UnitsInit<U>
{
    public UnitsInit(final IGameMod mod)
    {
        super(mod);
    }

    protected <V extends U> Lazy<V> addUnit(final String name, final Supplier<V> unit)
    {
        return put(name, Lazy.of(unit));
    }
}
