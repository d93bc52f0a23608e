// Stand-in for Minecraft's CrossCollisionBlock: a post that reaches out to the neighbours it connects to on its four
// sides (fences, iron bars, glass panes).
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class CrossCollisionBlock extends Block implements SimpleWaterloggedBlock
{
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    private static final Direction[] SIDES = { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST };

    /** Widths in pixels of the post and of the arms to the connected sides. */
    private final double postWidth;
    private final double armWidth;

    protected CrossCollisionBlock(final double postWidth, final double armWidth, final Properties properties)
    {
        super(properties);
        this.postWidth = postWidth;
        this.armWidth = armWidth;
        registerDefaultState(stateDefinition.any().setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(WATERLOGGED, false));
    }

    /** Whether the block connects to its neighbour on side, whose face towards it is sturdy or not. */
    protected abstract boolean connectsTo(BlockState neighbour, boolean sturdyFace);

    public static BooleanProperty propertyOf(final Direction side)
    {
        return switch(side)
        {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(NORTH, EAST, SOUTH, WEST, WATERLOGGED);
    }

    private boolean connects(final BlockGetter level, final BlockPos pos, final Direction side)
    {
        final BlockPos neighbourPos = pos.relative(side);
        final BlockState neighbour = level.getBlockState(neighbourPos);
        return connectsTo(neighbour, neighbour.isFaceSturdy(level, neighbourPos, side.getOpposite()));
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context)
    {
        BlockState state = defaultBlockState();
        // Waterlogged stays false here, while Minecraft's fences and panes take it from the fluid
        // at the clicked position.
        for(final Direction side : SIDES)
            state = state.setValue(propertyOf(side), connects(context.getLevel(), context.getClickedPos(), side));
        return state;
    }

    @Override
    protected BlockState updateShape(final BlockState state, final LevelReader level, final ScheduledTickAccess ticks, final BlockPos pos,
                                     final Direction direction, final BlockPos neighbourPos, final BlockState neighbourState, final RandomSource random)
    {
        // Only the connection on that side is recomputed; Minecraft's version also schedules a
        // water tick when the block is waterlogged.
        return direction.getAxis().isHorizontal() ? state.setValue(propertyOf(direction), connects(level, pos, direction)) : state;
    }

    /** The post, and an arm to each connected side. */
    @Override
    public VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        final double postLo = 8 - postWidth / 2, postHi = 8 + postWidth / 2, armLo = 8 - armWidth / 2, armHi = 8 + armWidth / 2;
        VoxelShape shape = box(postLo, 0, postLo, postHi, 16, postHi);
        if(state.getValue(NORTH)) shape = Shapes.or(shape, box(armLo, 0, 0, armHi, 16, armLo));
        if(state.getValue(SOUTH)) shape = Shapes.or(shape, box(armLo, 0, armHi, armHi, 16, 16));
        if(state.getValue(WEST)) shape = Shapes.or(shape, box(0, 0, armLo, armLo, 16, armHi));
        if(state.getValue(EAST)) shape = Shapes.or(shape, box(armHi, 0, armLo, 16, 16, armHi));
        return shape;
    }
}
