// Stand-in for Minecraft's ItemTags: the keys of the game's item tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags
{
    public static final TagKey<Item> LOGS = create("logs");

    private ItemTags() {}

    private static TagKey<Item> create(final String name) { return TagKey.create(Registries.ITEM, new ResourceLocation(name)); }

    public static final TagKey<Item> BUTTONS = create("buttons");

    public static final TagKey<Item> LEAVES = create("leaves");

    public static final TagKey<Item> WOOL = create("wool");
}
