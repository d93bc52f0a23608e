/*
 * Provides Caupona compatibility. `KitchenStove` moves its exhaust from the default position up
 * through a chimney standing above the stove. It skips up to two ignored blocks, then climbs every
 * consecutive flue block. It uses the first position past the flue only if at least one flue block
 * was found, the smoke has a way out there and air lies beside or above it. Otherwise the default
 * position is kept.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class Caupona
{
	public static class KitchenStove extends Emitter
	{
		protected final UnitId flue = UnitId.from("#caupona:chimney");
		protected final UnitId pot = UnitId.from("#caupona:chimney_pot");
		protected final UnitId ignore = UnitId.from("#caupona:chimney_ignore");

		public KitchenStove(UnitConfig config, Emitter.Properties<?> props)
		{
			super(config, props);
		}

		@Override
		public BlockPos getExhaustPosition(LevelAccessor level, INBTSource<?> nbtSource, BlockPos defaultPos)
		{
			BlockPos pos = defaultPos.above();

			// skip up to two ignored blocks above the stove
			for (int i=0; i<2; i++)
			{
				BlockState state = level.getBlockState(pos);
				if (!ignore.matches(state)) break;
				pos = pos.above();
			}

			boolean hasChimneyFlue = false;
			// The climb stops at build height. After the loop, `pos` sits on the first block that
			// is not a flue.
			while (!level.isOutsideBuildHeight(pos))
			{
				BlockState state = level.getBlockState(pos);
				if (!flue.matches(state)) break;
				hasChimneyFlue = true;
				pos = pos.above();
			}

			// For example, with the stove at Y 60, an ignored block at 61 and flue blocks at
			// 62–64, `pos` is 65. That position is returned if it has a way out and air nearby.
			if (hasChimneyFlue &&
			    GameWorld.SmokeContainers.hasWayOut(level, pos) &&
			    hasAirAround(level, pos)
			) {
				return pos;
			}
			else return defaultPos;
		}

		protected boolean hasAirAround(LevelAccessor level, BlockPos startPos)
		{
			// Five directions are checked, all except down. Unloaded neighbours are skipped, and a
			// single air block is enough.
			for (Direction dir : GameWorld.Directions.of().all().remove(Direction.DOWN).toList())
			{
				BlockPos pos = startPos.relative(dir);
				if (!GameWorld.isBlockLoaded(level, pos)) continue;
				if (GameWorld.isAirBlock(level, pos)) return true;
			}
			return false;
		}
	}
}
