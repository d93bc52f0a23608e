/*
 * Adds a POWERED state to the pole, so that a powered column slides players up instead of down and
 * gives off light level 1. The power check runs on placement and on every neighbour change. It
 * walks the connected run of this block in both directions, looking for a redstone signal. Only
 * the server writes the new state, and only when it differs.
 */
package com.dranonor.minecraft.mods.adpoles.blocks;

import com.dranonor.minecraft.forge.world.GameWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.redstone.Orientation;

import org.jspecify.annotations.Nullable;

public class PoweredPoleBlock extends PoleBlock {

    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    public PoweredPoleBlock(Properties<?> props) {
        super(props);
        // Re-registers the default state so that both POWERED and WATERLOGGED start as false.
        registerDefaultState(stateDefinition.any()
            .setValue(POWERED, false)
            .setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(POWERED);
    }

    @Override
    public Direction getSlideDirection(LevelReader level, BlockPos pos, BlockState state) {
        if (isPoweredPole(level, pos, state)) {
            return Direction.UP;
        }
        return super.getSlideDirection(level, pos, state);
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter world, BlockPos pos, @Nullable Direction side) {
        // Redstone connects only from above or below; a null side or any horizontal side returns
        // false.
        if (side != null) {
            switch (side) {
                case UP:
                case DOWN:
                    return true;
            }
        }
        return false;
    }

    public boolean isPoweredPole(BlockGetter level, BlockPos pos, BlockState state) {
        return state.is(this) && state.getValue(POWERED);
    }

    public void updatePoweredState(Level level, BlockPos pos, BlockState state) {
        if (GameWorld.isServerSide(level)) {
            final boolean powered = findPowerSource(level, pos);
            final BlockState newstate = state.setValue(POWERED, powered);
            // BlockState instances are shared per value combination, so the reference comparison
            // detects a real change and avoids redundant block updates.
            if (state != newstate) {
                level.setBlockAndUpdate(pos, newstate);
            }
        }
    }

    protected boolean findPowerSource(LevelReader level, BlockPos startPos) {
        // Walks down, then up, while the block stays this same block type, checking for a signal
        // at the next position in the walk direction. In a three-high column started from the
        // middle, the last check looks below the bottom pole and then above the top one, so power
        // at either end reaches the whole column.
        for (Direction facing : new Direction[] { Direction.DOWN, Direction.UP }) {
            for (BlockPos pos = startPos;
                 level.getBlockState(pos).is(this);
                 pos = pos.relative(facing)) {
                if (level.hasSignal(pos.relative(facing), facing.getOpposite())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
                                   @Nullable Orientation orientation, boolean isMoving) {
        updatePoweredState(level, pos, state);
    }

    @Override
    public void onPlace(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean isMoving) {
        updatePoweredState(world, pos, state);
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter world, BlockPos pos) {
        // Returns light level 1 only when this block's POWERED value is true, otherwise 0.
        return isPoweredPole(world, pos, state) ? 1 : 0;
    }
}
