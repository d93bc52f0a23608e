package com.dranonor.minecraft.forge.events;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.neoforged.neoforge.common.NeoForge;

/**
 * A chunk's saved data was read, before the chunk is loaded. The same event object serves Forge
 * (BUS or the game bus) and NeoForge (its game bus); Fabric gets ChunkDataLoadedCallback.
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
