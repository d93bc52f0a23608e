/*
 * Gives blocks the standard waterlogged property along with shared static helpers. These set the
 * property at placement time, report water as the block's fluid state, and keep that water flowing
 * after neighbour updates. IPole uses these helpers so moved poles gain or lose water to match the
 * cell they land in.
 */
package com.dranonor.minecraft.forge.blocks;

import com.dranonor.minecraft.forge.world.GameWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public interface IWaterLoggable extends SimpleWaterloggedBlock
{
    /**
     * The shared waterlogged flag from the game's block-state properties, so these blocks
     * interoperate with vanilla water handling.
     */
    BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    static FluidState getFluidState(final BlockState state, final boolean falling)
    {
        // A waterlogged block reports a water source, still or falling as requested; any other
        // state reports an empty fluid.
        return isWaterlogged(state) ? Fluids.f_76193_.m_76068_(falling) : Fluids.f_76191_.m_76145_();
    }

    static BlockState getStateForPlacementAt(final LevelReader level, final BlockPos pos, final BlockState originalState)
    {
        // A state becomes waterlogged only when it has the property and the target cell holds a
        // water source; flowing water or a property-less block leaves the state unchanged.
        if(originalState.m_61138_(WATERLOGGED) && GameWorld.isWaterSource(level, pos))
            return originalState.m_61124_(WATERLOGGED, true);
        return originalState;
    }

    static BlockState getStateForPlacement(final BlockPlaceContext context, final BlockState originalState)
    {
        return getStateForPlacementAt(context.m_43725_(), context.m_8083_(), originalState);
    }

    static BlockState updateFluidPostPlacement(final LevelAccessor level, final BlockPos currentPos, final BlockState stateIn)
    {
        // Schedules a water tick at the block's position so the contained water keeps spreading to
        // neighbours after a shape update.
        if(isWaterlogged(stateIn))
            level.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        return stateIn;
    }

    /**
     * The same for blocks whose shape updates get the level's scheduled ticks apart from the level.
     */
    static BlockState updateFluidPostPlacement(final LevelReader level, final ScheduledTickAccess tickAccess, final BlockPos currentPos, final BlockState stateIn)
    {
        // Uses the given tick access for scheduling, while the level is used only to read the
        // water's tick delay.
        if(isWaterlogged(stateIn))
            tickAccess.scheduleTick(currentPos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        return stateIn;
    }

    static boolean isWaterlogged(final BlockState state)
    {
        // Checks that the property exists before reading it, so states without it report false
        // instead of failing on the lookup.
        return state.m_61138_(WATERLOGGED) && state.m_61143_(WATERLOGGED);
    }
}
