// Stand-in for Forge's Tags: Forge's common tags (forge:...).
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class Tags
{
    private Tags() {}

    /**
     * Forge defines many more common block tags; this stub declares only these three.
     */
    public static final class Blocks
    {
        public static final TagKey<Block> GLASS = TagKey.create(Registries.BLOCK, new ResourceLocation("forge", "glass"));
        public static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, new ResourceLocation("forge", "ores"));
        public static final TagKey<Block> GLASS_PANES = TagKey.create(Registries.BLOCK, new ResourceLocation("forge", "glass_panes"));

        private Blocks() {}
    }

    public static final class Items
    {
        public static final TagKey<Item> DYES = TagKey.create(Registries.ITEM, new ResourceLocation("forge", "dyes"));

        private Items() {}
    }
}
