/*
 * Registers a mod's items like other registry objects, plus items made by a factory and kept only
 * as lazy values. streamAll yields the declared holders' items first, then these.
 */
package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.util.Lazy;

/**
 * The items of a mod (NeoForge-era form). Items the mod registers itself (addUnit) are listed with the
 * declared ones.
 */
public class ItemsInit extends RegistryObjectsInit<Item>
{
    private final List<Lazy<? extends Item>> units = new ArrayList<>();

    public ItemsInit(final AbstractForgeMod mod)
    {
        super(mod, Registries.ITEM);
    }

    protected <I extends Item> Lazy<I> addUnit(final String name, final Supplier<I> factory)
    {
        // The factory runs on the first get of this Lazy, and streamAll triggers that get for
        // every unit.
        final Lazy<I> unit = Lazy.of(factory);
        units.add(unit);
        return unit;
    }

    @Override
    public Stream<Item> streamAll()
    {
        return Stream.concat(super.streamAll(), units.stream().map(Lazy::get));
    }
}
