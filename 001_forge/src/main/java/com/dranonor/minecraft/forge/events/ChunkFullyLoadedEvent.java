/*
 * Event carrying the server level and chunk passed to onChunkFullyLoaded. That method builds one
 * instance and hands it to four listeners in order: the class's own BUS, the MinecraftForge bus,
 * the NeoForge bus and the ChunkFullyLoadedCallback invoker. bridgeOnce is a static one-shot flag
 * for callers deciding whether to connect the loader's chunk load to this method.
 */
package com.dranonor.minecraft.forge.events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.neoforged.neoforge.common.NeoForge;

public class ChunkFullyLoadedEvent extends Event {

    public static final EventBus<ChunkFullyLoadedEvent> BUS = EventBus.create(ChunkFullyLoadedEvent.class);

    private final ServerLevel level;
    private final LevelChunk chunk;

    public ChunkFullyLoadedEvent(ServerLevel level, LevelChunk chunk) {
        this.level = level;
        this.chunk = chunk;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public LevelChunk getChunk() {
        return chunk;
    }

    private static final java.util.concurrent.atomic.AtomicBoolean BRIDGED = new java.util.concurrent.atomic.AtomicBoolean();

    /**
     * True the first time only: the loader's chunk load is bridged to this event once, however many mods load.
     */
    public static boolean bridgeOnce() {
        // compareAndSet makes the check and the set one atomic step, so among concurrent callers
        // only one gets true.
        return BRIDGED.compareAndSet(false, true);
    }

    public static void onChunkFullyLoaded(ServerLevel level, LevelChunk chunk) {
        ChunkFullyLoadedEvent event = new ChunkFullyLoadedEvent(level, chunk);
        BUS.post(event);
        MinecraftForge.EVENT_BUS.post(event);
        NeoForge.EVENT_BUS.post(event);
        ChunkFullyLoadedCallback.EVENT.invoker().onChunkFullyLoaded(level, chunk);
    }

}
