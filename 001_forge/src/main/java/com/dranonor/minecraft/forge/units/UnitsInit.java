package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.core.IPostInit;

import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Named units of a mod (emitters, fuels, impacts...), each made on its first get and most backed by a
 * config file in the init's own folder of the mod's configs (named after the init class).
 */
public class UnitsInit<U>
{
    protected final IGameMod mod;
    private final Map<String, Supplier<? extends U>> units = new LinkedHashMap<>();

    public UnitsInit(final IGameMod mod)
    {
        this.mod = mod;
    }

    public IGameMod getMod()
    {
        return mod;
    }

    /**
     * The folder of the units' config files.
     */
    public Path getConfigsDir()
    {
        return mod.getConfigsDir().resolve(getClass().getSimpleName().toLowerCase(Locale.ROOT));
    }

    public UnitConfig createConfig(final String name)
    {
        return UnitConfig.in(getConfigsDir(), name);
    }

    protected <S extends Supplier<? extends U>> S put(final String name, final S unit)
    {
        units.put(name, unit);
        return unit;
    }

    protected Map<String, Supplier<? extends U>> units()
    {
        return Collections.unmodifiableMap(units);
    }

    protected void clearUnits()
    {
        units.clear();
    }

    /**
     * Every unit in the order they were added; this makes those not made yet.
     */
    public Stream<U> streamAll()
    {
        return units.values().stream().map(Supplier::get);
    }

    /**
     * Hands every unit that waits for the loaded game (tags, other mods) its post-init.
     */
    public void onPostInit()
    {
        streamAll().forEach(unit -> { if (unit instanceof IPostInit post) post.onPostInit(); });
    }
}
