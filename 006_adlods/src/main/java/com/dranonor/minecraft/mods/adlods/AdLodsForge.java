/*
 * Forge entry point that sets itself up as a static singleton, initializes the inherited AdLods
 * setup with the loading context, and forwards level load and unload, chunk load and unload, and
 * chunk-data-loaded events to WorldEvents.
 */
package com.dranonor.minecraft.mods.adlods;

import com.dranonor.minecraft.forge.core.IForgeMod;
import com.dranonor.minecraft.forge.events.ChunkDataLoadedEvent;
import com.dranonor.minecraft.mods.adlods.init.BiomeModifierCodecs;
import com.dranonor.minecraft.mods.adlods.world.WorldEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("adlods")
public class AdLodsForge extends AdLods implements IForgeMod {

  /**
   * Stays null until the mod loader constructs this class.
   */
  private static AdLodsForge instance;

  public static AdLodsForge getInstance() {
    return instance;
  }

  public final BiomeModifierCodecs codecs;

  public AdLodsForge(FMLJavaModLoadingContext context) {

    // Assigned before initialize runs, so code reached from initialize already gets this object
    // from getInstance.
    instance = this;
    // Re-exposes the inherited codecs value as a public final field of this class.
    codecs = super.codecs;
    initialize(context);

    LevelEvent.Load.BUS.addListener(event ->
      WorldEvents.onLevelLoaded(event.getLevel())
    );
    LevelEvent.Unload.BUS.addListener(event ->
      WorldEvents.onLevelUnloaded(event.getLevel())
    );
    ChunkEvent.Load.BUS.addListener(event ->
      WorldEvents.onChunkLoading(
        event.getLevel(),
        event.getChunk(),
        event.isNewChunk()
      )
    );
    ChunkEvent.Unload.BUS.addListener(event -> {
      // Chunks unloaded from non-server levels, or chunks that are not LevelChunk instances, are
      // silently skipped.
      if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk)
        WorldEvents.onChunkUnloading(level, chunk);
    });
    ChunkDataLoadedEvent.BUS.addListener(event ->
      WorldEvents.onChunkDataLoading(
        event.getLevel(),
        event.getChunkPos(),
        event.getData()
      )
    );
  }
}
