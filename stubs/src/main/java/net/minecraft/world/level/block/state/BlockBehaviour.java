// Stand-in for Minecraft's BlockBehaviour: the block behaviour the game reaches through a block's states, in its
// 1.21.2+ forms. Where Block keeps an older form of the same behaviour, the default here hands on to it, so an
// override of either form is reached.
package net.minecraft.world.level.block.state;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour
{
    /** A test of a block state at a position, as block properties take them. */
    @FunctionalInterface
    public interface StatePredicate
    {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A>
    {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    private Block self() { return (Block) this; }

    /** The state this block takes after its neighbour in direction changed. */
    protected BlockState updateShape(final BlockState state, final LevelReader level, final ScheduledTickAccess ticks, final BlockPos pos,
                                     final Direction direction, final BlockPos neighbourPos, final BlockState neighbourState, final RandomSource random)
    {
        return self().updateShape(state, direction, neighbourState, (LevelAccessor) level, pos, neighbourPos);
    }

    /** A neighbour changed (redstone and the like). */
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos, final Block neighbourBlock,
                                   @Nullable final Orientation orientation, final boolean movedByPiston)
    {
    }

    /** A player clicks the block with an item; TRY_WITH_EMPTY_HAND lets the click go on as if the hand were empty. */
    protected InteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level, final BlockPos pos, final Player player,
                                          final InteractionHand hand, final BlockHitResult hit)
    {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hit)
    {
        return InteractionResult.PASS;
    }

    /** A player is about to break the block (it is still there). */
    public BlockState playerWillDestroy(final Level level, final BlockPos pos, final BlockState state, final Player player)
    {
        return state;
    }

    /** Forge and NeoForge block extension: a player breaks the block; by default it is told, then removed. */
    public boolean onDestroyedByPlayer(final BlockState state, final Level level, final BlockPos pos, final Player player,
                                       final boolean willHarvest, final FluidState fluid)
    {
        playerWillDestroy(level, pos, state, player);
        return level.removeBlock(pos, false);
    }

    protected boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos)
    {
        return true;
    }

    /** Mobs walk (LAND, AIR) where the collision shape leaves room; WATER needs water. */
    protected boolean isPathfindable(final BlockState state, final PathComputationType type)
    {
        return switch(type)
        {
            case LAND, AIR -> !state.isCollisionShapeFullBlock(null, BlockPos.ZERO);
            case WATER -> state.getFluidState().is(FluidTags.WATER);
        };
    }

    /** The redstone power the block gives towards direction (seen from the powered neighbour). */
    protected int getSignal(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction)
    {
        return 0;
    }
}
