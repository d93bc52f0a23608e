/*
 * Fabric event for a chunk that is fully loaded on the server: EVENT's invoker calls each
 * registered listener with the level and the chunk.
 */
package com.dranonor.minecraft.forge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Fabric's form of ChunkFullyLoadedEvent.
 */
@FunctionalInterface
public interface ChunkFullyLoadedCallback
{
    Event<ChunkFullyLoadedCallback> EVENT = EventFactory.createArrayBacked(ChunkFullyLoadedCallback.class,
        listeners -> (level, chunk) ->
        {
            // With no listeners registered, the loop runs zero times and nothing happens.
            for (ChunkFullyLoadedCallback listener : listeners) listener.onChunkFullyLoaded(level, chunk);
        });

    void onChunkFullyLoaded(ServerLevel level, LevelChunk chunk);
}
