/*
 * Holds units as lazy values declared by init, which the constructor runs once. reloadConfigs
 * clears them and declares them again, so each factory runs anew on its next get, then calls
 * onPostInit.
 */
package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.core.IGameMod;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.neoforge.common.util.Lazy;

/**
 * Units declared by init() (run at construction); reloadConfigs makes them again from their files.
 */
public abstract class ReloadableUnitsInit<U> extends UnitsInit<U>
{
    protected ReloadableUnitsInit(final IGameMod mod)
    {
        super(mod);
        init();
    }

    /**
     * Declares the units with addUnit.
     */
    protected abstract void init();

    protected <V extends U> Lazy<V> addUnit(final String name, final Supplier<V> factory)
    {
        return put(name, Lazy.of(factory));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Lazy<? extends U>> mapAll()
    {
        final Map<String, Lazy<? extends U>> map = new LinkedHashMap<>();
        // Builds a new ordered copy on each call. The cast assumes every stored unit is a Lazy,
        // which is what addUnit stores.
        units().forEach((name, unit) -> map.put(name, (Lazy<? extends U>) unit));
        return map;
    }

    public void reloadConfigs()
    {
        // Order matters: the old units are cleared before init declares them again, and onPostInit
        // runs only once the new ones exist.
        clearUnits();
        init();
        onPostInit();
    }
}
