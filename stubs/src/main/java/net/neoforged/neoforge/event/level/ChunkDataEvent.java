// Stand-in for NeoForge's ChunkDataEvent: a chunk's saved data was read (Load) or is being written (Save) (game bus).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

public abstract class ChunkDataEvent extends ChunkEvent
{
    private final SerializableChunkData data;

    protected ChunkDataEvent(final LevelAccessor level, final ChunkAccess chunk, final SerializableChunkData data)
    {
        super(level, chunk);
        this.data = data;
    }

    public SerializableChunkData getData() { return data; }

    public static class Load extends ChunkDataEvent
    {
        public Load(final LevelAccessor level, final ChunkAccess chunk, final SerializableChunkData data) { super(level, chunk, data); }
    }

    public static class Save extends ChunkDataEvent
    {
        public Save(final LevelAccessor level, final ChunkAccess chunk, final SerializableChunkData data) { super(level, chunk, data); }
    }
}
