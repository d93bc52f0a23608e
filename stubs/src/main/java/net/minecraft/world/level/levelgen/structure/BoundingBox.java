// Stand-in for Minecraft's BoundingBox: the box of blocks a structure covers.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ)
{
    public BlockPos getCenter() { return new BlockPos((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }

    public BlockPos m_162394_() { return getCenter(); }
}
