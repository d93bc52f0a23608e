// Stand-in for Minecraft's SerializableChunkData: a chunk's saved data; mods read and add their structure data.
// The stand-in keeps a chunk's blocks in its level, so only the mods' data is written (copyOf) and read back (read).
package net.minecraft.world.level.chunk.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;

public record SerializableChunkData(CompoundTag structureData)
{
    private static final String MIXIN = "com.dranonor.minecraft.forge.mixin.SerializableChunkDataMixin";

    /** The chunk's data to save; at its return the library's mixin (Fabric) lets the listeners add theirs. */
    public static SerializableChunkData copyOf(final ServerLevel level, final ChunkAccess chunk)
    {
        final SerializableChunkData data = new SerializableChunkData(new CompoundTag());
        standin.Mixins.callback(MIXIN, "com.dranonor.minecraft.forge.events.ChunkDataSaveCallback", "EVENT", level, chunk, data.structureData());
        return data;
    }

    /** The chunk at pos is made of this data; at its head the library's mixin (Fabric) hands the data to the listeners. */
    public ProtoChunk read(final ServerLevel level, final PoiManager poiManager, final RegionStorageInfo regionStorageInfo, final ChunkPos pos)
    {
        standin.Mixins.callback(MIXIN, "com.dranonor.minecraft.forge.events.ChunkDataLoadedCallback", "EVENT", level, pos, structureData);
        return new ProtoChunk(level, pos);
    }
}
