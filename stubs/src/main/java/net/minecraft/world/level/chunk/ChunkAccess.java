// Stand-in for Minecraft's ChunkAccess: a chunk column at its ChunkPos.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess
{
    protected final ChunkPos chunkPos;

    protected ChunkAccess(final ChunkPos chunkPos) { this.chunkPos = chunkPos; }

    public ChunkPos getPos() { return chunkPos; }
}
