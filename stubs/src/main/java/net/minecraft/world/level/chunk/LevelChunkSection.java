// Stand-in for Minecraft's LevelChunkSection: a 16x16x16 part of a chunk, read and written in local coordinates
// (a view on the level's blocks).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection
{
    private final Level level;
    private final BlockPos origin;

    public LevelChunkSection(final Level level, final BlockPos origin)
    {
        this.level = level;
        this.origin = origin;
    }

    public BlockState getBlockState(final int x, final int y, final int z) { return level.getBlockState(origin.offset(x, y, z)); }

    /** Writes the state alone: no block updates, no block entity. */
    public BlockState setBlockState(final int x, final int y, final int z, final BlockState state)
    {
        return level.setBlockDirect(origin.offset(x, y, z), state);
    }

    public boolean hasOnlyAir()
    {
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++)
            if (!getBlockState(x, y, z).isAir()) return false;
        return true;
    }
}
