/*
 * Fabric event raised while a chunk is saved: EVENT's invoker hands each registered listener the
 * level, chunk and tag, so listeners can add their entries to that tag.
 */
package com.dranonor.minecraft.forge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Fabric: a chunk's data is being saved; listeners may add to the tag.
 */
@FunctionalInterface
public interface ChunkDataSaveCallback
{
    Event<ChunkDataSaveCallback> EVENT = EventFactory.createArrayBacked(ChunkDataSaveCallback.class,
        listeners -> (level, chunk, data) ->
        {
            // All listeners share one tag, so a later listener sees what earlier ones wrote.
            for (ChunkDataSaveCallback listener : listeners) listener.onChunkDataSave(level, chunk, data);
        });

    void onChunkDataSave(LevelAccessor level, ChunkAccess chunk, CompoundTag data);
}
