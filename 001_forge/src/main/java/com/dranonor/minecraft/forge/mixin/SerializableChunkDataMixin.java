/*
 * Hooks both directions of chunk saving. Reading raises ChunkDataLoadedCallback with the level,
 * the chunk position and the stored structure data before the game builds the ProtoChunk. Copying
 * a live chunk into savable data raises ChunkDataSaveCallback once the copy exists, so listeners
 * can write their own entries into its structure data.
 */
package com.dranonor.minecraft.forge.mixin;

import com.dranonor.minecraft.forge.events.ChunkDataLoadedCallback;
import com.dranonor.minecraft.forge.events.ChunkDataSaveCallback;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fabric: a chunk's saved data is read (ChunkDataLoadedCallback, before the chunk is made of it) and written
 * (ChunkDataSaveCallback, where listeners add theirs).
 */
@Mixin(SerializableChunkData.class)
public abstract class SerializableChunkDataMixin
{
    @Inject(method = "read", at = @At("HEAD"))
    private void onRead(final ServerLevel level, final PoiManager poiManager, final RegionStorageInfo regionStorageInfo, final ChunkPos pos, final CallbackInfoReturnable<ProtoChunk> callback)
    {
        // The cast reaches this SerializableChunkData's own structure data; at HEAD the ProtoChunk
        // has not yet been made from it.
        ChunkDataLoadedCallback.EVENT.invoker().onChunkDataLoaded(level, pos, ((SerializableChunkData) (Object) this).structureData());
    }

    @Inject(method = "copyOf", at = @At("RETURN"))
    private static void onCopyOf(final ServerLevel level, final ChunkAccess chunk, final CallbackInfoReturnable<SerializableChunkData> callback)
    {
        // At RETURN the new data object exists, and listeners write into the structure data of
        // that returned copy.
        ChunkDataSaveCallback.EVENT.invoker().onChunkDataSave(level, chunk, callback.getReturnValue().structureData());
    }
}
