// Stand-in for Minecraft's LevelChunk: a chunk column of a level, named by its ChunkPos.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess
{
    private final Level level;

    public LevelChunk(final Level level, final ChunkPos pos)
    {
        super(pos);
        this.level = level;
    }

    public Level getLevel() { return level; }

    /** The chunk's block entities by position (the level keeps them). */
    public java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.entity.BlockEntity> getBlockEntities()
    {
        final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.entity.BlockEntity> tiles = new java.util.HashMap<>();
        for(final net.minecraft.core.BlockPos pos : level.getBlockEntityPositionsIn(getPos())) tiles.put(pos, level.getBlockEntity(pos));
        return tiles;
    }

    public net.minecraft.world.level.block.state.BlockState getBlockState(final net.minecraft.core.BlockPos pos) { return level.getBlockState(pos); }
}
