/*
 * Restricts a block chain search to connected blocks of one gas, starting at a given position,
 * with the maximum length handed to the base search.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;

public class GasChain extends WorldSearch.BlockChain {

    protected final AbstractGas gas;

    public GasChain(LevelAccessor world, BlockPos startPos, AbstractGas gas, int maxLength) {
        super(world, startPos, maxLength);
        this.gas = gas;
    }

    @Override
    protected Collection<Direction> getDirections() {
        // Directions are shuffled rather than fixed, so neighbours are not tried in a set order.
        return GameWorld.Directions.of().all().shuffle().toList();
    }

    @Override
    protected boolean isValidPath(BlockPos pos) {
        // A path may pass only through this gas, so the chain never crosses other blocks.
        return isValidBlock(pos);
    }

    @Override
    protected boolean isValidBlock(BlockPos pos) {
        // The block is compared by identity with the gas, so any other block fails.
        return level.m_8055_(pos).m_60734_() == getGas();
    }

    @Override
    protected boolean onValidFound(BlockPos pos) {
        // Every matching block is accepted without further checks.
        return true;
    }

    public AbstractGas getGas() {
        return gas;
    }

}
