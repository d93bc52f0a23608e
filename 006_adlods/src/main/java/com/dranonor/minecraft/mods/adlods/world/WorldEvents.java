/*
 * Routes level and chunk lifecycle callbacks into the mod's per-level state. It reloads features
 * when a server level loads, discards that level's ChunkStripper along with any states it still
 * holds when the level unloads, clears chunk-keyed records in WorldTargets as chunks load or
 * unload, and records each placed feature. The three handlers that take a LevelAccessor ignore
 * levels that are not server levels.
 */
package com.dranonor.minecraft.mods.adlods.world;

import com.dranonor.minecraft.mods.adlods.AdLods;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class WorldEvents {

    public static void onLevelLoaded(LevelAccessor levelAccessor) {
        if (levelAccessor instanceof ServerLevel) {
            AdLods.getInstance().features.reload();
        }
    }

    public static void onLevelUnloaded(LevelAccessor levelAccessor) {
        if (levelAccessor instanceof ServerLevel level) {
            ChunkStripper.removeFor(level);
        }
    }

    public static void onChunkLoading(LevelAccessor levelAccessor, ChunkAccess chunk, boolean isNewChunk) {
        if (levelAccessor instanceof ServerLevel level) {
            if (isNewChunk) {

                WorldTargets targets = WorldTargets.get(level);
                // A newly generated chunk drops both records for its position; a chunk read from
                // saved data goes through onChunkDataLoading, which drops only its deferred entry
                // points.
                targets.removeDeferredEntryPointsIn(chunk.getPos());
                targets.removePlacedFeaturesIn(chunk.getPos());
            }
        }
    }

    public static void onChunkDataLoading(ServerLevel level, ChunkPos pos, CompoundTag data) {
        WorldTargets targets = WorldTargets.get(level);
        targets.removeDeferredEntryPointsIn(pos);
    }

    public static void onChunkUnloading(ServerLevel level, LevelChunk chunk) {

        // Dressing runs before the placed-feature records are dropped and while the chunk is still
        // at hand, so any blocks stripped from it are restored into it.
        if (ChunkStripper.dressUnloadedChunks.get()) {
            ChunkStripper.getFor(level).dressChunk(level, chunk);
        }

        WorldTargets.get(level).removePlacedFeaturesIn(chunk.getPos());
    }

    public static void onFeaturePlaced(WorldGenLevel level, BlockPos pos, ConfiguredFeature<?, ?> feature) {
        WorldTargets.get(level.getLevel()).addPlacedFeature(pos, feature);
    }
}
