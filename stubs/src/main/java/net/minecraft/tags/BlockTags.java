// Stand-in for Minecraft's BlockTags: the keys of the game's block tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags
{
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
    public static final TagKey<Block> CLIMBABLE = create("climbable");

    private BlockTags() {}

    private static TagKey<Block> create(final String name) { return TagKey.create(Registries.BLOCK, new ResourceLocation(name)); }
}
