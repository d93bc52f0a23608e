/*
 * Keeps each chunk's cached pollution data in step with the chunk lifecycle. Loading reads saved
 * NBT into the cache entry and clears its unloaded flag. Unloading sets that flag, and a later
 * save then writes non-empty data and evicts entries that are empty or flagged. Full loading
 * registers block entities as emitters, and unloading on the server removes them again. Each chunk
 * tick applies a random number of environmental impacts whose expected count follows the
 * configured degradation rate.
 */
package com.dranonor.minecraft.mods.adpother.events;

import com.dranonor.minecraft.forge.world.ChunkLoc;
import com.dranonor.minecraft.forge.world.WorldBounds;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.impacts.EnvironmentalImpacts;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkEvents {

	public static void onChunkDataLoaded(ServerLevel level, ChunkPos chunkPos, CompoundTag nbt) {
		var pos = ChunkLoc.from(level, chunkPos);
		var data = WorldData.getChunkPollution(level, pos);
		data.readFrom(nbt);
		// The flag must be cleared here, because onChunkDataSaved evicts any flagged entry and
		// would otherwise drop data for a chunk that is loaded again.
		data.setUnloaded(false);
	}

	public static void onChunkDataSaved(LevelAccessor levelAccessor, ChunkAccess chunkAccess, CompoundTag nbt) {
		// Only full level chunks are handled; any other ChunkAccess passed in is ignored.
		if (chunkAccess instanceof LevelChunk chunk) {
			var level = chunk.getLevel();
			var pos = ChunkLoc.from(chunk);
			var data = WorldData.getChunkPollution(level, pos);
			// Empty data leaves the NBT untouched, so nothing is saved for clean chunks.
			if (!data.isEmpty()) {
				data.writeTo(nbt);
			}
			// drop the cached info once it is empty or its chunk is unloaded
			if (data.isEmpty() || data.isUnloaded()) {
				WorldData.getData(level).removePollutionInfoAt(pos);
			}
		}
	}

	public static void onChunkFullyLoaded(ServerLevel level, LevelChunk chunk) {
		var data = WorldData.getData(level);
		// Every block entity in the chunk is offered, and addIfEmitter decides which ones count as
		// emitters.
		for (var entry : chunk.getBlockEntities().entrySet()) {
			var pos = entry.getKey();
			var tile = entry.getValue();
			var state = chunk.getBlockState(pos);

			data.addIfEmitter(level, pos, state, tile);
		}
	}

	public static void onChunkUnloaded(LevelAccessor levelAccessor, ChunkAccess chunkAccess) {
		if (chunkAccess instanceof LevelChunk chunk) {
			var level = chunk.getLevel();
			var pos = ChunkLoc.from(chunk);
			var data = WorldData.getData(level);
			var pollution = WorldData.getChunkPollution(level, pos);
			pollution.setUnloaded(true);
			// The server keeps non-empty data cached until the next save writes it out. The client
			// has no save step, so it evicts the entry right away.
			if (pollution.isEmpty() || level.isClientSide()) {
				data.removePollutionInfoAt(pos);
			}
			if (!level.isClientSide()) {
				data.removeTileEmissionsIn(chunk);
			}
		}
	}

	// applies a random number of environmental impacts to the chunk, scaled by the random tick speed
	public static final void onChunkTick(ServerLevel level, LevelChunk chunk, int randomTickSpeed) {
		var height = WorldBounds.getHeightBounds(level).length();
		// The height guard avoids dividing by zero. Taller worlds reduce the boost: with a tick
		// speed of 3 and a height of 384, factor is about 1.0078.
		var factor = height > 0 ? 1 + (float)randomTickSpeed/height : 1.0F;
		var rate = (float)(EnvironmentalImpacts.environmentDegradationRate.get() * factor);
		// Rounds the rate up with a probability equal to its fractional part, so the average
		// impact count equals the rate. For example, a rate of 0.504 gives 1 impact about half the
		// time and 0 otherwise.
		var impacts = level.getRandom().nextFloat() < Mth.frac(rate) ? Mth.ceil(rate) : Mth.floor(rate);
		if (impacts > 0) {
			var loc = ChunkLoc.from(level, chunk.getPos());
			AdPother.getInstance().impacts.environmentalImpacts.get()
				.affectChunkRandomSurfacePoints(level, loc, impacts);
		}
	}

}
