// Stand-in for Minecraft's LevelHeightAccessor: the vertical extent of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor
{
    int getHeight();

    default int m_141928_() { return getHeight(); }

    int getMinBuildHeight();

    default int m_141937_() { return getMinBuildHeight(); }

    /** Exclusive: the first layer above the level. */
    default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }

    default int m_151558_() { return getMaxBuildHeight(); }

    default boolean isOutsideBuildHeight(final BlockPos pos)
    {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    default boolean m_151570_(final BlockPos pos) { return isOutsideBuildHeight(pos); }

    default boolean isOutsideBuildHeight(final int y) { return y < getMinBuildHeight() || y >= getMinBuildHeight() + getHeight(); }
}
