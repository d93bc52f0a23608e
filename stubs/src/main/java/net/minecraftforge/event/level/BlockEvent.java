// Stand-in for Forge's BlockEvent: something happened to a block in a level (game bus and static BUS).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class BlockEvent extends Event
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

    /** A player is about to break a block; a listener that cancels it keeps the block (a result changes nothing). */
    public static class BreakEvent extends BlockEvent
    {
        public static final CancellableEventBus<BreakEvent> BUS = CancellableEventBus.create(BreakEvent.class);

        private final Player player;

        public BreakEvent(final LevelAccessor level, final BlockPos pos, final BlockState state, final Player player)
        {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() { return player; }

        public void setResult(final net.minecraftforge.common.util.Result result) { }
    }

    /** A block changed and is about to tell its neighbours. */
    public static class NeighborNotifyEvent extends BlockEvent
    {
        public static final EventBus<NeighborNotifyEvent> BUS = EventBus.create(NeighborNotifyEvent.class);

        public NeighborNotifyEvent(final LevelAccessor level, final BlockPos pos, final BlockState state)
        {
            super(level, pos, state);
        }
    }

    /** A fluid flowing from liquidPos makes a block at pos. */
    public static class FluidPlaceBlockEvent extends BlockEvent
    {
        public static final EventBus<FluidPlaceBlockEvent> BUS = EventBus.create(FluidPlaceBlockEvent.class);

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

    /** Pre asks whether a crop may grow (ALLOW, DENY, or DEFAULT for the crop's own rule); Post tells it has grown. */
    public static class CropGrowEvent extends BlockEvent
    {
        protected CropGrowEvent(final LevelAccessor level, final BlockPos pos, final BlockState state)
        {
            super(level, pos, state);
        }

        public static class Pre extends CropGrowEvent
        {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);

            private net.minecraftforge.common.util.Result result = net.minecraftforge.common.util.Result.DEFAULT;

            public Pre(final LevelAccessor level, final BlockPos pos, final BlockState state) { super(level, pos, state); }

            public net.minecraftforge.common.util.Result getGrowResult() { return result; }

            public void setResult(final net.minecraftforge.common.util.Result result) { this.result = result; }
        }

        public static class Post extends CropGrowEvent
        {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            private final BlockState original;

            public Post(final LevelAccessor level, final BlockPos pos, final BlockState original, final BlockState state)
            {
                super(level, pos, state);
                this.original = original;
            }

            public BlockState getOriginalState() { return original; }
        }
    }
}
