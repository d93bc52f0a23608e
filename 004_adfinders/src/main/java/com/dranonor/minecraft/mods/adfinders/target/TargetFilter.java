/*
 * Tests block states against two lists of block state strings.
 */
package com.dranonor.minecraft.mods.adfinders.target;

import com.dranonor.minecraft.forge.blocks.BlockStatesSet;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class TargetFilter implements Predicate<BlockState>
{
    protected final BlockStatesSet allowed;
    protected final BlockStatesSet forbidden;
    /**
     * True when the allowed list is non-empty: the filter then accepts only allowed states and
     * disregards forbidden.
     */
    protected final boolean ignoreForbidden;

    public TargetFilter(String[] allowed, String[] forbidden)
    {
        this.allowed = BlockStatesSet.parseFrom(allowed);
        this.forbidden = BlockStatesSet.parseFrom(forbidden);
        // The mode depends on the raw string count rather than on what parsing yields.
        this.ignoreForbidden = allowed.length > 0;
    }

    @Override
    public boolean test(BlockState state)
        { return ignoreForbidden
            ? allowed.contains(state)
            : !forbidden.contains(state);
    }
}
