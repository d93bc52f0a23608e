/*
 * This is an abstract base for a search over horizontally connected water around `startPos`. Only
 * the four horizontal directions are offered. A position passes only if it is water and lies
 * within `maxRadius` of the start.
 */
package com.dranonor.minecraft.mods.adpother.chains;

import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LevelAccessor;

public abstract class WaterChain extends WorldSearch.BlockChain
{
	protected final int maxRadius;

	protected WaterChain(LevelAccessor world, BlockPos startPos, int maxRadius)
	{
		// The length cap is the area of a circle of radius `maxRadius`, rounded. Radius 4 gives
		// round(π·16) = 50.
		super(world, startPos, Math.round(Mth.PI * maxRadius * maxRadius));
		this.maxRadius = maxRadius;
	}

	@Override
	protected Collection<Direction> getDirections()
	{
		return GameWorld.Directions.of().horizontals().shuffle().toList();
	}

	protected boolean isWithinMaxRadius(BlockPos pos)
	{
		// This compares squared distances. Radius 4 admits an offset of 3 east and 2 north (9 + 4
		// = 13 ≤ 16) but not 3 and 3 (18).
		return startPos.distSqr(pos) <= maxRadius * maxRadius;
	}

	@Override
	protected boolean isValidPath(BlockPos pos)
	{
		// When no direction has been used yet, the position passes without the radius or water
		// check.
		if (lastUsedDirection == null) return true;
		else if (!isWithinMaxRadius(pos)) return false;
		if (GameWorld.isWaterBlock(level, pos)) return true;
		else return false;
	}
}
