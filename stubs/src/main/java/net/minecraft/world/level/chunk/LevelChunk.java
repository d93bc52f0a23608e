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
}
