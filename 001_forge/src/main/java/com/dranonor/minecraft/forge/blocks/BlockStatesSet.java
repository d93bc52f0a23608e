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
}
