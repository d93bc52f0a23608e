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
    public static final TagKey<Block> INFINIBURN_OVERWORLD = create("infiniburn_overworld");
    public static final TagKey<Block> INFINIBURN_NETHER = create("infiniburn_nether");
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> FLOWERS = create("flowers");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> f_13035_ = LEAVES;
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> BLOCKS_MOTION = create("blocks_motion");
    public static final TagKey<Block> STONE_ORE_REPLACEABLES = create("stone_ore_replaceables");
    public static final TagKey<Block> DEEPSLATE_ORE_REPLACEABLES = create("deepslate_ore_replaceables");
    // The stand-in has no Mojang name for these obfuscated tag names; each is a tag of its own.
    public static final TagKey<Block> f_13106_ = create("f_13106_");
    /**
     * In the game this field names a vanilla block tag. Here, as with f_13106_ and f_144279_, the
     * tag's path is the field's own name, so the tag holds only what a tag file of that name
     * lists.
     */
    public static final TagKey<Block> f_13047_ = create("f_13047_");
    public static final TagKey<Block> f_144279_ = create("f_144279_");

    private BlockTags() {}

    private static TagKey<Block> create(final String name) { return TagKey.create(Registries.BLOCK, new ResourceLocation(name)); }

    public static final TagKey<Block> FIRE = create("fire");

    public static final TagKey<Block> SAND = create("sand");
}
