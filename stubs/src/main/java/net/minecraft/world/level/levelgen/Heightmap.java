// Stand-in for Minecraft's Heightmap: per column of a chunk, the first block above the highest one that its type
// counts (computed on demand from the level's blocks).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap
{
    public enum Types
    {
        WORLD_SURFACE_WG(state -> !state.isAir()),
        WORLD_SURFACE(state -> !state.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        OCEAN_FLOOR(BlockState::blocksMotion),
        MOTION_BLOCKING(state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(state -> (state.blocksMotion() || !state.getFluidState().isEmpty()) && !state.is(BlockTags.LEAVES));

        private final Predicate<BlockState> isOpaque;

        Types(final Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }

        public Predicate<BlockState> isOpaque() { return isOpaque; }

        public Predicate<BlockState> m_64299_() { return isOpaque(); }
    }

    private final LevelReader level;
    private final Predicate<BlockState> isOpaque;

    public Heightmap(final LevelReader level, final Types type)
    {
        this.level = level;
        this.isOpaque = type.isOpaque();
    }

    /** The lowest y above every counted block of the column (the level's bottom when there is none). */
    public int getFirstAvailable(final int x, final int z)
    {
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = level.getMaxBuildHeight() - 1; y >= level.getMinBuildHeight(); y--)
        {
            if (isOpaque.test(level.getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return level.getMinBuildHeight();
    }
}
