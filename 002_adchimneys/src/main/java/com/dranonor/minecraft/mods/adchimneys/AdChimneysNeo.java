/*
 * NeoForge entry point for the mod: the constructor runs the shared base setup, then subscribes to
 * game events and forwards each one to the static handlers in Pipe and Events, passing on only the
 * level, position, chunk or data fields they need. The two factory overrides supply the concrete
 * container and pump tiles behind the abstract types used elsewhere.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.minecraft.forge.core.INeoForgeMod;
import com.dranonor.minecraft.forge.events.ChunkDataLoadedEvent;
import com.dranonor.minecraft.forge.events.ChunkFullyLoadedEvent;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pipe;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractContainerTile;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractPumpTile;
import com.dranonor.minecraft.mods.adchimneys.tiles.ContainerTile;
import com.dranonor.minecraft.mods.adchimneys.tiles.PumpTile;
import com.dranonor.minecraft.mods.adchimneys.world.Events;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkDataEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * NeoForge constructs this class under this mod id and injects the mod event bus and container
 * into the constructor.
 */
@Mod("adchimneys")
public class AdChimneysNeo extends AdChimneys implements INeoForgeMod {

    public AdChimneysNeo(IEventBus modEventBus, ModContainer modContainer) {
        super.initialize(modEventBus, modContainer);

        // The lambda passed last lets Pipe cancel the break by calling it, so Pipe never sees the
        // NeoForge event type.
        getGameEventBus().addListener((BreakBlockEvent event) -> Pipe.onPlayerBreaking(event.getLevel(), event.getPos(), event.getState(), event.getPlayer(), () -> event.setCanceled(true)));
        // A neighbour notification is handed on as a block change at the position that sent it.
        getGameEventBus().addListener((BlockEvent.NeighborNotifyEvent event) -> Events.onBlockChanged(event.getLevel(), event.getPos()));
        getGameEventBus().addListener((ChunkFullyLoadedEvent event) -> Events.onChunkFullyLoaded(event.getLevel(), event.getChunk()));
        getGameEventBus().addListener((ChunkEvent.Unload event) -> Events.onChunkUnload(event.getLevel(), event.getChunk()));
        getGameEventBus().addListener((ChunkDataLoadedEvent event) -> Events.onChunkDataLoaded(event.getLevel(), event.getChunkPos(), event.getData()));
        // Saving passes only the structureData part of the chunk data, while loading hands over
        // the whole data from ChunkDataLoadedEvent.
        getGameEventBus().addListener((ChunkDataEvent.Save event) -> Events.onChunkDataSaved(event.getLevel(), event.getChunk(), event.getData().structureData()));
        // The Post phase runs the handler after the level has finished its tick.
        getGameEventBus().addListener((LevelTickEvent.Post event) -> Events.onLevelTick(event.getLevel()));
        getGameEventBus().addListener((LevelEvent.Load event) -> Events.onLevelLoad(event.getLevel()));
        getGameEventBus().addListener((LevelEvent.Unload event) -> Events.onLevelUnload(event.getLevel()));
    }

    @Override
    public AbstractContainerTile createContainerTile(BlockPos pos, BlockState state) {
        return new ContainerTile(pos, state);
    }

    @Override
    public AbstractPumpTile createPumpTile(BlockPos pos, BlockState state) {
        return new PumpTile(pos, state);
    }

}
