// Stand-in for Minecraft's Items: the vanilla items the mods name, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items
{
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));
    public static final Item f_42446_ = BUCKET;

    private Items() { }

    private static Item register(final String name, final Item item)
    {
        return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation(name), item);
    }
}
