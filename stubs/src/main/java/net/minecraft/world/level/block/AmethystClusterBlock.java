// Stand-in for Minecraft's AmethystClusterBlock: a crystal facing away from the block it grows on.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * updateShape is not overridden, so a cluster keeps its state when its support goes; the game
 * turns it to air then.
 */
public class AmethystClusterBlock extends AmethystBlock implements SimpleWaterloggedBlock
{
    public AmethystClusterBlock(final Properties properties)
    {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, false).setValue(BlockStateProperties.FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(BlockStateProperties.WATERLOGGED, BlockStateProperties.FACING);
    }

    /** Grows only on the sturdy face of the block it faces away from. */
    @Override
    public boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos)
    {
        final Direction facing = state.getValue(BlockStateProperties.FACING);
        final BlockPos support = pos.relative(facing.getOpposite());
        return level.getBlockState(support).isFaceSturdy(level, support, facing);
    }

    @Override
    public FluidState getFluidState(final BlockState state)
    {
        return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
