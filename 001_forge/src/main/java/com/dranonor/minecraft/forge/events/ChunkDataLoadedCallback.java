/*
 * Fabric event for a chunk's saved data being read: EVENT's invoker passes the level, chunk
 * position and tag to every registered listener in turn.
 */
package com.dranonor.minecraft.forge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Fabric's form of ChunkDataLoadedEvent.
 */
@FunctionalInterface
public interface ChunkDataLoadedCallback
{
    Event<ChunkDataLoadedCallback> EVENT = EventFactory.createArrayBacked(ChunkDataLoadedCallback.class,
        listeners -> (level, chunkPos, data) ->
        {
            // Every listener gets the same tag object.
            for (ChunkDataLoadedCallback listener : listeners) listener.onChunkDataLoaded(level, chunkPos, data);
        });

    void onChunkDataLoaded(ServerLevel level, ChunkPos chunkPos, CompoundTag data);
}
