package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

/**
 * The items of a mod: subclasses declare them with register(name, key -> new Item(...)).
 */
public class ItemsInit extends RegistryObjectsInit<Item>
{
    public ItemsInit(final IGameMod mod)
    {
        super(mod, Registries.ITEM);
    }
}
