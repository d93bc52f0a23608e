// Stand-in for Minecraft's ProtoChunk: a chunk being made (here: of its saved data).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class ProtoChunk extends ChunkAccess
{
    private final Level level;

    public ProtoChunk(final Level level, final ChunkPos pos)
    {
        super(pos);
        this.level = level;
    }

    @Override
    public Level getLevel() { return level; }
}
