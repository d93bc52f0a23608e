// Stand-in for Forge's ChunkDataEvent: a chunk's saved data was read (Load) or is being written (Save) (game bus and static BUS).
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class ChunkDataEvent extends ChunkEvent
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
        public static final EventBus<Load> BUS = EventBus.create(Load.class);

        public Load(final LevelAccessor level, final ChunkAccess chunk, final SerializableChunkData data) { super(level, chunk, data); }
    }

    public static class Save extends ChunkDataEvent
    {
        public static final EventBus<Save> BUS = EventBus.create(Save.class);

        public Save(final LevelAccessor level, final ChunkAccess chunk, final SerializableChunkData data) { super(level, chunk, data); }
    }
}
