// Stand-in for NeoForge's Tags: the common tags shared by the loaders (c:...); only the ones the mods name.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * NeoForge's Tags also nests classes of block, fluid and other tags; here only Items is defined.
 */
public final class Tags
{
    private Tags() {}

    public static final class Items
    {
        public static final TagKey<Item> INGOTS_IRON = tag("ingots/iron");
        public static final TagKey<Item> INGOTS_GOLD = tag("ingots/gold");
        public static final TagKey<Item> GEMS_DIAMOND = tag("gems/diamond");
        public static final TagKey<Item> STORAGE_BLOCKS_IRON = tag("storage_blocks/iron");
        public static final TagKey<Item> STORAGE_BLOCKS_GOLD = tag("storage_blocks/gold");
        public static final TagKey<Item> STORAGE_BLOCKS_DIAMOND = tag("storage_blocks/diamond");
        public static final TagKey<Item> GLASS_PANES = tag("glass_panes");
        public static final TagKey<Item> LEATHERS = tag("leathers");
        public static final TagKey<Item> SLIME_BALLS = tag("slime_balls");

        private Items() {}

        private static TagKey<Item> tag(final String path) { return TagKey.create(Registries.ITEM, new ResourceLocation("c", path)); }
    }
}
