package com.dranonor.minecraft.forge.items;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

/**
 * Base item of the library, with helpers on items and stacks.
 */
public class BaseItem extends Item
{
    public BaseItem(final Item.Properties properties)
    {
        super(properties);
    }

    public static ResourceKey<Item> getResourceKey(final String modId, final String name)
    {
        return ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(modId, name));
    }

    public static ResourceKey<Item> getResourceKey(final Item item)
    {
        return BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow();
    }
}
