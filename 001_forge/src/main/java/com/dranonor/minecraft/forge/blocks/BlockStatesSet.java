package com.dranonor.minecraft.forge.blocks;

import com.dranonor.minecraft.forge.units.UnitId;

import java.util.HashSet;

import net.minecraft.world.level.block.state.BlockState;

/**
 * A set of block states, parsed from unit ids: "name:meta", "modid:name:*" or "#tag".
 */
public class BlockStatesSet extends HashSet<BlockState>
{
    /**
     * The states all ids match together; an id that matches nothing adds nothing.
     */
    public static BlockStatesSet parseFrom(final String... ids)
    {
        final BlockStatesSet states = new BlockStatesSet();
        for (final String id : ids)
            states.addAll(UnitId.from(id).getAllMatchedBlockStates());
        return states;
    }

    /** Adds the states the id matches. */
    public boolean add(final UnitId id)
    {
        return addAll(id.getAllMatchedBlockStates());
    }

    /** Adds every state of the block. */
    public boolean addAllFor(final net.minecraft.world.level.block.Block block)
    {
        return addAll(block.getStateDefinition().getPossibleStates());
    }

    /** The blocks whose every state is in the set. */
    public java.util.Set<net.minecraft.world.level.block.Block> getBlocksWithAllStates()
    {
        final java.util.Set<net.minecraft.world.level.block.Block> blocks = new java.util.LinkedHashSet<>();
        for (final BlockState state : this)
            if (containsAll(state.getBlock().getStateDefinition().getPossibleStates())) blocks.add(state.getBlock());
        return blocks;
    }
}
