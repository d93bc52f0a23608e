package com.dranonor.minecraft.forge.events;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A chunk's saved data was read, before the chunk is loaded: the library's bridge of the loaders' ChunkDataEvent.Load.
 * The same event object serves Forge (BUS or the game bus) and NeoForge (its game bus); Fabric gets
 * ChunkDataLoadedCallback (from the library's mixin).
 */
public class ChunkDataLoadedEvent extends Event
{
    public static final EventBus<ChunkDataLoadedEvent> BUS = EventBus.create(ChunkDataLoadedEvent.class);

    private final ServerLevel level;
    private final ChunkPos chunkPos;
    private final CompoundTag data;

    public ChunkDataLoadedEvent(final ServerLevel level, final ChunkPos chunkPos, final CompoundTag data)
    {
        this.level = level;
        this.chunkPos = chunkPos;
        this.data = data;
    }

    public ServerLevel getLevel()
    {
        return level;
    }

    public ChunkPos getChunkPos()
    {
        return chunkPos;
    }

    public CompoundTag getData()
    {
        return data;
    }

    private static final java.util.concurrent.atomic.AtomicBoolean BRIDGED = new java.util.concurrent.atomic.AtomicBoolean();

    /**
     * True the first time only: the loader's chunk-data load is bridged to this event once, however many mods load.
     */
    public static boolean bridgeOnce()
    {
        return BRIDGED.compareAndSet(false, true);
    }

    /**
     * Tells every loader's listeners; they have all run when this returns.
     */
    public static void onChunkDataLoaded(final ServerLevel level, final ChunkPos chunkPos, final CompoundTag data)
    {
        ChunkDataLoadedEvent event = new ChunkDataLoadedEvent(level, chunkPos, data);
        BUS.post(event);
        MinecraftForge.EVENT_BUS.post(event);
        NeoForge.EVENT_BUS.post(event);
        ChunkDataLoadedCallback.EVENT.invoker().onChunkDataLoaded(level, chunkPos, data);
    }
}
