// Stand-in for Minecraft's ChunkAccess: a chunk column at its ChunkPos.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess
{
    protected final ChunkPos chunkPos;

    protected ChunkAccess(final ChunkPos chunkPos) { this.chunkPos = chunkPos; }

    public ChunkPos getPos() { return chunkPos; }

    private boolean unsaved;

    public void markUnsaved() { unsaved = true; }

    public boolean isUnsaved() { return unsaved; }

    /** The index of the section holding the height, counted from the level's bottom. */
    public int getSectionIndex(final int y) { return (y >> 4) - (getLevel().getMinBuildHeight() >> 4); }

    public LevelChunkSection getSection(final int index)
    {
        return new LevelChunkSection(getLevel(), new BlockPos(chunkPos.getMinBlockX(), ((getLevel().getMinBuildHeight() >> 4) + index) << 4, chunkPos.getMinBlockZ()));
    }

    public abstract net.minecraft.world.level.Level getLevel();

    public java.util.Set<BlockPos> getBlockEntitiesPos() { return getLevel().getBlockEntityPositionsIn(chunkPos); }
}
