/*
 * Forge entry point for the mod. The constructor first calls the inherited initialize with the
 * loading context, then adds listeners to Forge event buses. Those listeners pass block breaks to
 * Pipe, and block changes, chunk load, unload and save, level ticks, and level load and unload to
 * Events. Each listener passes on plain world values rather than the event itself. The two
 * overrides return the concrete container and pump tiles for the shared code's factory hooks.
 */
package com.dranonor.minecraft.mods.adchimneys;

import com.dranonor.minecraft.forge.core.IForgeMod;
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
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkDataEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("adchimneys")
@SuppressWarnings("unused")
public class AdChimneysForge extends AdChimneys implements IForgeMod {

    public AdChimneysForge(FMLJavaModLoadingContext context) {
        initialize(context);

        // Pipe decides whether the break is refused and calls the supplied callback to do it, so
        // Pipe never touches the Forge event; refusing cancels the event.
        BlockEvent.BreakEvent.BUS.addListener(event -> {
            // A one-element array lets the lambda below flip the flag, because a captured local
            // must be effectively final.
            boolean[] refused = {false};
            Pipe.onPlayerBreaking (
                    event.getLevel(),
                    event.getPos(),
                    event.getState(),
                    event.getPlayer(),
                    () -> refused[0] = true
            );
            // The flag stays false unless Pipe runs the callback, so by default the break is
            // allowed.
            return refused[0];
        });

        // Only the level and position are forwarded, so Events has to look up the changed block
        // itself.
        BlockEvent.NeighborNotifyEvent.BUS.addListener(event -> Events.onBlockChanged (
                event.getLevel(),
                event.getPos()
        ));

        ChunkFullyLoadedEvent.BUS.addListener(event -> Events.onChunkFullyLoaded (
                event.getLevel(),
                event.getChunk()
        ));

        ChunkEvent.Unload.BUS.addListener(event -> Events.onChunkUnload (
                event.getLevel(),
                event.getChunk()
        ));

        // Chunk data arrives keyed by chunk position together with its raw data, unlike the
        // full-load and unload listeners, which pass the chunk.
        ChunkDataLoadedEvent.BUS.addListener(event -> Events.onChunkDataLoaded (
                event.getLevel(),
                event.getChunkPos(),
                event.getData()
        ));

        // Only the structureData part of the save payload reaches Events.
        ChunkDataEvent.Save.BUS.addListener(event -> Events.onChunkDataSaved (
                event.getLevel(),
                event.getChunk(),
                event.getData().structureData()
        ));

        // Pre runs the handler at the start of each level tick.
        TickEvent.LevelTickEvent.Pre.BUS.addListener(event -> Events.onLevelTick (
                event.level()
        ));

        LevelEvent.Load.BUS.addListener(event -> Events.onLevelLoad (
                event.getLevel()
        ));

        LevelEvent.Unload.BUS.addListener(event -> Events.onLevelUnload (
                event.getLevel()
        ));
    }

    @Override
    public AbstractContainerTile createContainerTile(BlockPos pos, BlockState state) { return new ContainerTile(pos, state); }

    @Override
    public AbstractPumpTile createPumpTile(BlockPos pos, BlockState state) { return new PumpTile(pos, state); }

}
