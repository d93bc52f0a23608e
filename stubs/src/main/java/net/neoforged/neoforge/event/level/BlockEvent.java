// Stand-in for NeoForge's BlockEvent: something happened to a block in a level (game bus).
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event
{
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    protected BlockEvent(final LevelAccessor level, final BlockPos pos, final BlockState state)
    {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    /** A block changed and is about to tell its neighbours. */
    public static class NeighborNotifyEvent extends BlockEvent implements ICancellableEvent
    {
        public NeighborNotifyEvent(final LevelAccessor level, final BlockPos pos, final BlockState state)
        {
            super(level, pos, state);
        }
    }

    /** A fluid flowing from liquidPos makes a block at pos (lava and water making stone, fire from lava). */
    public static class FluidPlaceBlockEvent extends BlockEvent implements ICancellableEvent
    {
        private final BlockPos liquidPos;
        private BlockState newState;

        public FluidPlaceBlockEvent(final LevelAccessor level, final BlockPos pos, final BlockPos liquidPos, final BlockState state)
        {
            super(level, pos, level.getBlockState(pos));
            this.liquidPos = liquidPos;
            this.newState = state;
        }

        public BlockPos getLiquidPos() { return liquidPos; }

        public BlockState getNewState() { return newState; }

        public void setNewState(final BlockState state) { this.newState = state; }
    }
}
