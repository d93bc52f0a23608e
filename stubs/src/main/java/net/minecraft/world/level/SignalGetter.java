// Stand-in for Minecraft's SignalGetter: the redstone power that reaches a block from its neighbours.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface SignalGetter extends BlockGetter
{
    /**
     * Power reaching pos from its side: the block's own signal towards direction, or, for a block that conducts
     * redstone, the strongest signal of its neighbours into it.
     */
    default int getSignal(final BlockPos pos, final Direction direction)
    {
        final BlockState state = getBlockState(pos);
        int signal = state.getSignal(this, pos, direction);
        if(state.getBlock().properties.isRedstoneConductor.test(state, this, pos))
            for(final Direction side : Direction.values())
                signal = Math.max(signal, getBlockState(pos.relative(side)).getSignal(this, pos.relative(side), side));
        return signal;
    }

    /** Whether any neighbour powers the block at pos. */
    default boolean hasNeighborSignal(final BlockPos pos)
    {
        for(final Direction side : Direction.values()) if(hasSignal(pos.relative(side), side)) return true;
        return false;
    }

    default boolean hasSignal(final BlockPos pos, final Direction direction) { return getSignal(pos, direction) > 0; }
}
