/*
 * This is an abstract base for searches through soil. The directions are all six, shuffled. A
 * position may be passed through if it is tagged sand or dirt, or if the subclass's `isValidBlock`
 * accepts it, but never above the Y of `top`. The `affected` flag starts false and is read through
 * `isAffected`, for subclasses to set.
 */
package com.dranonor.minecraft.mods.adpother.chains;

import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SoilChain extends WorldSearch.BlockChain
{
	protected boolean affected = false;
	protected final BlockPos top;

	protected SoilChain(Level world, BlockPos startPos, int maxLength, BlockPos topPos)
	{
		super(world, startPos, maxLength);
		this.top = topPos;
	}

	public boolean isAffected()
	{
		return affected;
	}

	@Override
	protected Collection<Direction> getDirections()
	{
		return GameWorld.Directions.of().all().shuffle().toList();
	}

	@Override
	protected boolean isValidPath(BlockPos pos)
	{
		// When `lastUsedDirection` is null, the position passes with no height check and no block
		// check.
		if (lastUsedDirection == null) return true;
		// Only positions strictly above `top` fail. With `top` at Y 64, Y 64 passes and Y 65
		// fails.
		if (pos.getY() > top.getY()) return false;
		BlockState state = level.getBlockState(pos);
		if      (state.is(BlockTags.SAND)) return true;
		else if (state.is(BlockTags.DIRT)) return true;
		else return isValidBlock(pos);
	}
}
