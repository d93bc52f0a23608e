/*
 * Configures a block-chain search that follows one specific gas block. All six directions are
 * offered in random order. A position may be passed through only if it holds exactly the block
 * `gas`, and `onValidFound` answers true for every match. The gas is fixed at construction and
 * exposed through `getGas`.
 */
package com.dranonor.minecraft.mods.adpother.chains;

import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;

/**
 * Searches connected blocks of the given `gas` in all directions
 */
public class GasChain extends WorldSearch.BlockChain
{
	protected final AbstractGas gas;

	// -------------------------

	public GasChain(LevelAccessor world, BlockPos startPos, AbstractGas gas, int maxLength)
	{
		super(world, startPos, maxLength);
		this.gas = gas;
	}

	// -------------------------

	@Override
	protected Collection<Direction> getDirections()
	{
		// The list is reshuffled on each call, so the order of the six directions changes from one
		// call to the next.
		return GameWorld.Directions.of().all().shuffle().toList();
	}

	@Override
	protected boolean isValidPath(BlockPos pos)
	{
		return isValidBlock(pos);
	}

	@Override
	protected boolean isValidBlock(BlockPos pos)
	{
		// This compares Block instances with `==`, so only the exact `gas` block matches, and any
		// of its block state properties are ignored.
		return level.getBlockState(pos).getBlock() == getGas();
	}

	@Override
	protected boolean onValidFound(BlockPos pos)
	{
		// This has no side effect and gives true for every position it receives.
		return true;
	}

	// -------------------------

	public AbstractGas getGas()
	{
		return gas;
	}
}
