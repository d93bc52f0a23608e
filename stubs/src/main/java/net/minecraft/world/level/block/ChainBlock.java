// Stand-in for Minecraft's ChainBlock: a thin chain along its axis, which can hold water.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Placement is inherited from RotatedPillarBlock and sets only the axis, so this chain is never
 * waterlogged when placed in water, unlike Minecraft's chain.
 */
public class ChainBlock extends RotatedPillarBlock implements SimpleWaterloggedBlock
{
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public ChainBlock(final Properties properties)
    {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(AXIS, WATERLOGGED);
    }

    /** 3 pixels thick along its axis. */
    @Override
    public VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        return switch(state.getValue(AXIS))
        {
            case X -> box(0, 6.5, 6.5, 16, 9.5, 9.5);
            case Y -> box(6.5, 0, 6.5, 9.5, 16, 9.5);
            case Z -> box(6.5, 6.5, 0, 9.5, 9.5, 16);
        };
    }
}
