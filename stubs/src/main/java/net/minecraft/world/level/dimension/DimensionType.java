// Stand-in for Minecraft's DimensionType: the kind of a dimension (whether it has a ceiling, as the nether has).
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasCeiling)
{
    public boolean m_63946_() { return hasCeiling(); }

    /** The blocks fire burns on for ever in this dimension. */
    public net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> infiniburn()
    {
        return hasCeiling ? net.minecraft.tags.BlockTags.INFINIBURN_NETHER : net.minecraft.tags.BlockTags.INFINIBURN_OVERWORLD;
    }
}
