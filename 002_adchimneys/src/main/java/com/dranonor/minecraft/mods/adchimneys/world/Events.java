/*
 * Routes level and chunk lifecycle callbacks to the SmokeLocations kept for each level by
 * WorldData. Block changes, chunk loads and unloads, and chunk data reads and writes are handled
 * only for server levels. Each level tick drives either client particle generation or server
 * source updates, and smoke inhalation on the server. Unloading a level drops its cached data.
 */
package com.dranonor.minecraft.mods.adchimneys.world;

import com.dranonor.minecraft.mods.adchimneys.smoke.SmokeInhalation;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

@SuppressWarnings("unused")
public class Events {

	public static void onBlockChanged(LevelAccessor levelAccessor, BlockPos pos) {
		if (levelAccessor instanceof ServerLevel level) {
			WorldData data = WorldData.getData(level);
			// Every changed position is passed on; SmokeLocations decides whether it holds an
			// emitter and removes the source if it no longer does.
			data.getSmokeLocations().updateSmokeSourceAt(pos);
		}
	}

	public static void onChunkFullyLoaded(ServerLevel level, LevelChunk chunk) {
		WorldData data = WorldData.getData(level);
		data.getSmokeLocations().updateSmokeSourcesIn(chunk);
	}

	public static void onChunkUnload(LevelAccessor levelAccessor, ChunkAccess chunk) {
		if (levelAccessor instanceof ServerLevel level) {
			WorldData data = WorldData.getData(level);
			data.getSmokeLocations().removeAllSmokeSourcesIn(chunk);
		}
	}

	public static void onChunkDataLoaded(ServerLevel level, ChunkPos chunkPos, CompoundTag chunkData) {
		WorldData data = WorldData.getData(level);
		// Only remembers the stored positions; sources are rebuilt later, when the chunk is fully
		// loaded and updateSmokeSourcesIn consumes them.
		data.getSmokeLocations().readFrom(chunkPos, chunkData);
	}

	public static void onChunkDataSaved(LevelAccessor levelAccessor, ChunkAccess chunk, CompoundTag chunkData) {
		if (levelAccessor instanceof ServerLevel level) {
			WorldData data = WorldData.getData(level);
			data.getSmokeLocations().writeTo(chunk, chunkData);
		}
	}

	public static void onLevelTick(Level level) {
		// Runs for client levels too, so client levels also get a WorldData entry.
		SmokeLocations smokeLocations = WorldData.getData(level).getSmokeLocations();
		if (level.isClientSide()) {
			smokeLocations.onClientTick();
		} else {
			smokeLocations.onServerTick();
		}
		if (level instanceof ServerLevel serverLevel) {
			SmokeInhalation.tick(serverLevel);
		}
	}

	public static void onLevelLoad(LevelAccessor levelAccessor) {
	}

	public static void onLevelUnload(LevelAccessor levelAccessor) {
		// The next getData call with this accessor builds fresh data.
		WorldData.DATA_MAP.remove(levelAccessor);
	}

}
