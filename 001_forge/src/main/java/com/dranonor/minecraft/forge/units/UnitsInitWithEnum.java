package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IGameMod;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.neoforge.common.util.Lazy;

/**
 * Units built in as the constants of an enum, each with its config file named after the constant, plus
 * a custom unit for every other config file in the folder.
 */
public abstract class UnitsInitWithEnum<U, E extends Enum<E>> extends UnitsInit<U>
{
    protected final Class<E> builtIn;

    protected UnitsInitWithEnum(final IGameMod mod, final Class<E> builtIn)
    {
        super(mod);
        this.builtIn = builtIn;
        loadUnits();
    }

    public abstract U createDefaultUnitFrom(UnitConfig config, E builtInUnit);

    public abstract U createCustomUnitFrom(UnitConfig config, String name);

    protected void loadUnits()
    {
        clearUnits();
        for (final E e : builtIn.getEnumConstants())
        {
            final String name = e.name().toLowerCase(Locale.ROOT);
            put(name, Lazy.of(() -> createDefaultUnitFrom(createConfig(name), e)));
        }
        for (final Path file : UnitConfig.listCustomConfigs(getConfigsDir(), null))
        {
            final String name = file.getFileName().toString().replace(UnitConfig.EXTENSION, "");
            if (!units().containsKey(name)) put(name, Lazy.of(() -> createCustomUnitFrom(UnitConfig.in(getConfigsDir(), name), name)));
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, Lazy<U>> mapAll()
    {
        final Map<String, Lazy<U>> map = new LinkedHashMap<>();
        units().forEach((name, unit) -> map.put(name, (Lazy<U>) unit));
        return map;
    }

    /**
     * Makes every unit again from its (maybe edited) config file.
     */
    public void reloadConfigs()
    {
        loadUnits();
        onPostInit();
    }
}
