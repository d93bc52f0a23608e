/*
 * Models a smoke duct block that joins to suitable neighbours on any of its six sides and sizes
 * its hit box to match. Each side holds a SideType state value. It is set at placement for all six
 * sides, and again for a single side when that neighbour changes. updateSide and canConnectTo
 * decide the value. getShape turns the set of open sides into a 6-bit index. It uses that index to
 * pick one of 64 shapes built once per block instance by makeShapes. rotate and mirror swap the
 * horizontal side values so a connected duct keeps its links when a structure is turned or
 * flipped.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.blocks.ITiledBlock;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractContainerTile;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Duct extends Container implements ITiledBlock<AbstractContainerTile> {

    /**
     * Connection style of one side. NONE means closed. NORMAL is used when the neighbour is
     * another Duct, and RIMMED for any other block the duct may connect to. Both NORMAL and RIMMED
     * count as open in isOpenSide.
     */
    public enum SideType implements INamedEnum {
        NONE, NORMAL, RIMMED;

        @Override
        public String toString() {
            // Returns the serialized name, so the text form of a value matches the name stored in
            // block states.
            return getSerializedName();
        }
    }

    // region Properties
    public static final EnumProperty<SideType> NORTH = EnumProperty.create("north", SideType.class);
    public static final EnumProperty<SideType> EAST = EnumProperty.create("east", SideType.class);
    public static final EnumProperty<SideType> SOUTH = EnumProperty.create("south", SideType.class);
    public static final EnumProperty<SideType> WEST = EnumProperty.create("west", SideType.class);
    public static final EnumProperty<SideType> UP = EnumProperty.create("up", SideType.class);
    public static final EnumProperty<SideType> DOWN = EnumProperty.create("down", SideType.class);
    /**
     * Lets code reach a side's property from a Direction instead of switching over six cases. The
     * EnumMap is copied into an immutable map, so the lookup table cannot be changed later.
     */
    public static final Map<Direction, EnumProperty<SideType>> SIDES = ImmutableMap.copyOf(
        Util.make(Maps.newEnumMap(Direction.class), (map) -> {
            map.put(Direction.NORTH, NORTH);
            map.put(Direction.EAST, EAST);
            map.put(Direction.SOUTH, SOUTH);
            map.put(Direction.WEST, WEST);
            map.put(Direction.UP, UP);
            map.put(Direction.DOWN, DOWN);
        })
    );
    // endregion

    protected static final Direction[] DIRECTIONS = Direction.values();
    /**
     * An 8-pixel core cube (4 to 12 on each axis), used as the occlusion shape however many arms
     * are open.
     */
    protected static final VoxelShape OCCLUSION_BOX = Block.box(4.0D, 4.0D, 4.0D, 12.0D, 12.0D, 12.0D);
    /**
     * Indexed by the bitmask from getAABBIndex, so it needs all 64 entries (2^6 side
     * combinations).
     */
    protected final VoxelShape[] shapeByIndex;       // cubes for different states in all directions

    public Duct(Container.Properties<?> props) {
        super(props);
        // Built before registerDefaultState, so getShape has its table ready for any state of this
        // block.
        shapeByIndex = makeShapes(0.25F);
        registerDefaultState(
            defaultBlockState()
                .setValue(NORTH, SideType.NONE)
                .setValue(EAST, SideType.NONE)
                .setValue(SOUTH, SideType.NONE)
                .setValue(WEST, SideType.NONE)
                .setValue(UP, SideType.NONE)
                .setValue(DOWN, SideType.NONE)
        );
    }

    /**
     * Size is the half-width of the core as a fraction of a block. For 0.25 the core spans 4 to 12
     * pixels, since (0.5 - 0.25) * 16 = 4 and (0.5 + 0.25) * 16 = 12.
     */
    protected VoxelShape[] makeShapes(float size) {
        float min = (0.5F - size) * 16.0F;
        float max = (0.5F + size) * 16.0F;
        VoxelShape shape = Block.box(min, min, min, max, max, max);
        VoxelShape[] arrayVoxelShape = new VoxelShape[DIRECTIONS.length]; //Generate all subcubes.
        for (int i = 0; i < DIRECTIONS.length; i++) {
            Direction direction = DIRECTIONS[i];
            // Each arm stretches the core to one block face along the direction's step axis and
            // keeps the core width on the other two axes. For a step of +1 on X: min x = 0.5 +
            // min(-0.25, 0.5) = 0.25 and max x = 0.5 + max(0.25, 0.5) = 1.0. Y and Z, with step 0,
            // stay from 0.25 to 0.75.
            arrayVoxelShape[i] = Shapes.box(
                0.5D + Math.min(-size, direction.getStepX() * 0.5D),
                0.5D + Math.min(-size, direction.getStepY() * 0.5D),
                0.5D + Math.min(-size, direction.getStepZ() * 0.5D),
                0.5D + Math.max(size, direction.getStepX() * 0.5D),
                0.5D + Math.max(size, direction.getStepY() * 0.5D),
                0.5D + Math.max(size, direction.getStepZ() * 0.5D)
            );
        }

        // one combined shape for every combination of open sides
        VoxelShape[] combined = new VoxelShape[64];
        // Bit j of k chooses the arm for DIRECTIONS[j]. This is the same bit order getAABBIndex
        // uses, so the two must keep sharing the DIRECTIONS order.
        for (int k = 0; k < 64; k++) {
            VoxelShape current = shape;
            for (int j = 0; j < DIRECTIONS.length; j++) {
                if ((k & 1 << j) != 0) {
                    current = Shapes.or(current, arrayVoxelShape[j]);
                }
            }
            combined[k] = current;
        }
        return combined;
    }

    @Override
    public VoxelShape getShape(
        BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx
    ) {
        // Looks the shape up in the table instead of building it, so each call is one array read.
        return shapeByIndex[this.getAABBIndex(state)];
    }

    /**
     * Sets bit j for each open side DIRECTIONS[j]. For example, if only the first and third
     * entries are open, the index is 1 | 4 = 5. With no sides open it is 0, which gives the bare
     * core.
     */
    protected int getAABBIndex(BlockState state) {
        int i = 0;
        for (int j = 0; j < DIRECTIONS.length; j++) {
            Direction side = DIRECTIONS[j];
            if (isOpenSide(state, side)) {
                i |= 1 << j;
            }
        }
        return i;
    }

    @Override
    public Type getType() {
        return Type.DUCT;
    }

    @Override
    public boolean isActive(BlockGetter level, BlockPos pos) {
        // A duct is never reported as active.
        return false;
    }

    public boolean isOpenSide(BlockState state, Direction side) {
        return state.getValue(SIDES.get(side)) != SideType.NONE;
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return AdChimneys.getInstance().createContainerTile(blockPos, blockState);
    }

    @Override
    protected void createBlockStateDefinition(
        final StateDefinition.Builder<Block, BlockState> builder
    ) {
        super.createBlockStateDefinition(builder);
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    @Override
    public Class<AbstractContainerTile> getTileClass() {
        return AbstractContainerTile.class;
    }

    /**
     * The occlusion shape is fixed, so a duct's arms do not change how it culls the faces of its
     * neighbours.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected VoxelShape getOcclusionShape(BlockState state) {
        return OCCLUSION_BOX;
    }

    // region Sides and Placement

    // called when a neighbouring block changes state
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level,
                                     ScheduledTickAccess tickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource randomSource) {
        // Only the side facing the neighbour that changed is recomputed, after the parent class
        // has applied its own update. The other five sides keep the values they already had.
        state = super.updateShape(
            state, level, tickAccess, pos,
            direction, neighborPos, neighborState, randomSource
        );
        state = this.updateSide(level, state, pos, direction);

        return state;
    }

    // connects the placed block to its neighbours on every side
    @SuppressWarnings("deprecation")
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // Every side is evaluated on placement, because no side value has been set yet for the new
        // block.
        for(Direction direction : DIRECTIONS) {
            state = this.updateSide(context.getLevel(), state, context.getClickedPos(), direction);
        }
        return state;
    }

    /**
     * The direction points from the duct to the neighbour. For example, Direction.UP means the
     * neighbour is above. The result depends only on which kind of block is there. Chimneys
     * connect only vertically. Vents connect from the side or when the vent is above the duct.
     * Pumps and ducts connect on every side, and pipes never do. A block that is not a smoke
     * container still connects if it is tagged as a chimney and lies vertically, or if an emitter
     * is registered at its position.
     */
    protected boolean canConnectTo(LevelReader level, Direction direction, BlockPos pos, BlockState blockState) {
        if (blockState.getBlock() instanceof ISmokeContainer container) {
            return switch (container.getType()) {
                case CHIMNEY -> direction.getAxis().isVertical();
                case VENT    -> direction.getAxis().isHorizontal() || direction == Direction.UP;
                case PUMP, DUCT -> true;
                case PIPE    -> false;
            };
        }
        if (direction.getAxis().isVertical() &&
            blockState.is(GameWorld.SmokeContainers.CHIMNEYS)) {
            return true;
        }
        if (AdChimneys.getInstance().emitters.get(level, pos).isPresent()) {
            return true;
        }
        return false;
    }

    protected BlockState updateSide(
        LevelReader level, BlockState state, BlockPos pos, Direction facing
    ) {
        // An unloaded neighbour leaves the side NONE, so the check never reads blocks that are not
        // loaded.
        BlockPos neighborPos = pos.relative(facing);
        SideType sideType = SideType.NONE;
        if (GameWorld.isBlockLoaded(level, neighborPos)) {
            BlockState neighborState = level.getBlockState(neighborPos);
            if (canConnectTo(level, facing, neighborPos, neighborState)) {
                // Duct-to-duct joins are NORMAL. A join to any other accepted block is RIMMED.
                sideType = neighborState.getBlock() instanceof Duct
                    ? SideType.NORMAL : SideType.RIMMED;
            }
        }
        return state.setValue(SIDES.get(facing), sideType);
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only the four horizontal sides move, each value going to the side it is turned into. For
        // example, with CLOCKWISE_90 the old WEST value becomes the new NORTH value. UP and DOWN
        // are left as they are, and any other rotation returns the state unchanged.
        return switch (rotation) {
            case CLOCKWISE_180 -> state
                .setValue(NORTH, state.getValue(SOUTH))
                .setValue(EAST, state.getValue(WEST))
                .setValue(SOUTH, state.getValue(NORTH))
                .setValue(WEST, state.getValue(EAST));
            case COUNTERCLOCKWISE_90 -> state
                .setValue(NORTH, state.getValue(EAST))
                .setValue(EAST, state.getValue(SOUTH))
                .setValue(SOUTH, state.getValue(WEST))
                .setValue(WEST, state.getValue(NORTH));
            case CLOCKWISE_90 -> state
                .setValue(NORTH, state.getValue(WEST))
                .setValue(EAST, state.getValue(NORTH))
                .setValue(SOUTH, state.getValue(EAST))
                .setValue(WEST, state.getValue(SOUTH));
            default -> state;
        };
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // LEFT_RIGHT swaps NORTH and SOUTH, and FRONT_BACK swaps EAST and WEST. Any other mirror
        // value is passed to the parent class.
        return switch (mirror) {
            case LEFT_RIGHT -> state
                .setValue(NORTH, state.getValue(SOUTH))
                .setValue(SOUTH, state.getValue(NORTH));
            case FRONT_BACK -> state
                .setValue(EAST, state.getValue(WEST))
                .setValue(WEST, state.getValue(EAST));
            default -> super.mirror(state, mirror);
        };
    }
    //endregion
}
