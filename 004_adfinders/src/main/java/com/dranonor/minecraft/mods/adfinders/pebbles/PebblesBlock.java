/*
 * Defines a low, water-loggable floor block with a horizontal facing and eight variants, backed by
 * a block entity that AdFinders creates. On placement it seeds a random generator from the
 * player's horizontal direction and the clicked position, then picks facing and variant, so the
 * same click gives the same look. Whenever a neighbour changes it checks for a rigid block below
 * and turns into air without one. Rotation and mirroring change only the facing and leave the
 * variant alone.
 */
package com.dranonor.minecraft.mods.adfinders.pebbles;

import com.dranonor.common.CommonCollect;
import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.blocks.ITiledBlock;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.mods.adfinders.AdFinders;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class PebblesBlock extends BaseBlock implements ITiledBlock<AbstractPebblesTile>, IWaterLoggable
{
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Variant values run from 1 to 8 inclusive, so random() chooses among eight values.
     */
    public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 1, 8);
    /**
     * Measured in sixteenths of a block: 12 by 12 wide, inset 2 on each side, and 2 high from the
     * floor.
     */
    public static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 2, 14);

    public PebblesBlock(BaseBlock.Properties<?> props)
    {
        super(null, props);

        // Every property added in createBlockStateDefinition is given a value here, so the default
        // state is fully specified.
        registerDefaultState(stateDefinition.any()
            .setValue(VARIANT, 1)
            .setValue(FACING, Direction.NORTH)
            .setValue(WATERLOGGED, false)
        );
    }

    @Override
    public Class<AbstractPebblesTile> getTileClass() { return AbstractPebblesTile.class; }

    /**
     * The concrete tile comes from AdFinders, while getTileClass reports only the abstract base
     * type.
     */
    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState)
        { return AdFinders.getInstance().createPebblesTile(blockPos, blockState); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(VARIANT, FACING, WATERLOGGED); }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos)
        { return canSupportRigidBlock(level, pos.below()); }

    @Override
    public FluidState getFluidState(BlockState state) { return IWaterLoggable.getFluidState(state, false); }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random)
    {
        return !canSurvive(state, level, pos)
            ? Blocks.AIR.defaultBlockState()
            : IWaterLoggable.updateFluidPostPlacement(level, ticks, pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context)
    {
        // Example: facing EAST (ordinal 5) at a position whose packed long is 0 gives seed 155;
        // repeating that click from that direction reproduces the same choices.
        long seed = (31 * context.getHorizontalDirection().ordinal()) + context.getClickedPos().asLong();
        Random random = new Random(seed);

        BlockState state = defaultBlockState();
        // Waterlogging is set first, and then facing and variant draw from the same Random in that
        // order, so swapping the two draws changes the result for a given seed.
        state = IWaterLoggable.getStateForPlacement(context, state);
        state = random(FACING, state, random);
        state = random(VARIANT, state, random);

        return state;
    }

    /**
     * Picks one of the property's possible values with the given Random; if the state lacks the
     * property or no value is returned, the state comes back unchanged.
     */
    public <T extends Comparable<T>> BlockState random(Property<T> property, BlockState state, Random random)
    {
        if (state.hasProperty(property))
            return CommonCollect.getRandomElementFrom(property.getPossibleValues(), random)
                .map(value -> state.setValue(property, value))
                .orElse(state);
        return state;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation)
        { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }

    /**
     * Converts the mirror into a rotation for the current facing and applies it through rotate
     * above.
     */
    @Override
    public BlockState mirror(BlockState state, Mirror mirror)
        { return state.rotate(mirror.getRotation(state.getValue(FACING))); }
}
