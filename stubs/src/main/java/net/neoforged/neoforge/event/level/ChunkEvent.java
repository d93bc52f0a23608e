// Stand-in for NeoForge's ChunkEvent: a chunk was loaded or unloaded (game bus).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event
{
    private final LevelAccessor level;
    private final ChunkAccess chunk;

    protected ChunkEvent(final LevelAccessor level, final ChunkAccess chunk)
    {
        this.level = level;
        this.chunk = chunk;
    }

    public LevelAccessor getLevel() { return level; }

    public ChunkAccess getChunk() { return chunk; }

    public static class Load extends ChunkEvent
    {
        private final boolean newChunk;

        public Load(final LevelAccessor level, final ChunkAccess chunk, final boolean newChunk)
        {
            super(level, chunk);
            this.newChunk = newChunk;
        }

        public boolean isNewChunk() { return newChunk; }
    }

    public static class Unload extends ChunkEvent
    {
        public Unload(final LevelAccessor level, final ChunkAccess chunk) { super(level, chunk); }
    }
}
