/*
 * Defines a chimney block whose state records whether it is the top segment and, for each
 * horizontal side, whether that side is plain (NORMAL), joined to a neighbour (BRIDGE) or opened
 * into it (PORTAL). Both getStateForPlacement and updateShape recompute TOP with updateTop and the
 * sides with updateSide. updateSide chooses PORTAL for a neighbouring emitter or for two adjacent
 * full-sized chimneys, and BRIDGE when canAttachTo accepts the neighbour. The constructor builds
 * the outline of every state once from makeSideShape, so radius, narrowness and wall thickness
 * must be set before that happens. Light dampening comes from the two ConfigLightDampening values,
 * whose onInit rebuilds the cached data of every chimney state.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.blocks.ITiledBlock;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractContainerTile;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Chimney extends Container implements ITiledBlock<AbstractContainerTile> {

    /**
     * The per-side values stored in the NORTH/EAST/SOUTH/WEST properties; toString returns the
     * serialized name, so printed values match the property values.
     */
    public enum SideType implements INamedEnum {
        NORMAL,
        BRIDGE,
        PORTAL;

        @Override
        public String toString() {
            return getSerializedName();
        }
    }

    /**
     * The builder defaults to a full-sized chimney with radius 8 and wall thickness 2, in the
     * 1/16-block units that Block.box uses; noOcclusion is set because a chimney is hollow rather
     * than a full cube.
     */
    public static class Properties<T extends Properties<T>> extends Container.Properties<T> {
        boolean isNarrow = false;
        int radius = 8;
        int wallThickness = 2;

        protected Properties(Class<T> selfClass, ResourceKey<Block> blockId) {
            super(selfClass, blockId);
            vanillaProps.noOcclusion();
        }

        public static Properties<?> of(ResourceKey<Block> blockId) {
            return new Properties<>(Properties.class, blockId);
        }

        /**
         * Marks the chimney as narrow; makeSideShape then uses radius - 1 as the half-width, so
         * narrow(5) gives walls spanning 4..12 across the block.
         */
        public T narrow(int radius) {
            isNarrow = true;
            this.radius = radius;
            return self;
        }

        public T wallThickness(int thickness) {
            wallThickness = thickness;
            return self;
        }
    }

    /**
     * A config value that answers with its default until onInit runs, so reads made before the
     * config is loaded never touch the unset value field.
     */
    public static class ConfigLightDampening implements ConfigValue<Integer> {

        public static final IntBounds BOUNDS = GameBounds.LIGHT_VALUE.getIntBounds();
        protected static boolean valueInitialized = false;

        /**
         * Sets the flag before rebuilding the caches, so getLightDampening already reads the
         * configured values while each state's cache is recomputed.
         */
        public static void onInit() {
            valueInitialized = true;
            updateCache();
        }

        public static void updateCache() {
            // Visits only the mod's registered blocks that are chimneys, and rebuilds the cache of
            // every possible state of each one.
            for (Block block : AdChimneys.getInstance().blocks.streamAll().filter(Chimney.class::isInstance).toList()) {
                block.getStateDefinition().getPossibleStates().forEach(BlockBehaviour.BlockStateBase::initCache);
            }
        }

        protected final Integer defaultValue;
        protected ConfigValue<Integer> value;

        public ConfigLightDampening(Integer defaultValue) {
            this.defaultValue = defaultValue;
        }

        public void set(String path, IConfigValueBuilder builder, String comment) {
            // Clamped to the game's light value range; worldRestart means a changed value applies
            // only after a world restart.
            value = builder.comment(comment).worldRestart().defineInRange(path, defaultValue, BOUNDS);
        }

        @Override
        public Integer get() {
            return valueInitialized ? value.get() : defaultValue;
        }
    }

    /**
     * Defaults: narrow chimneys dampen light by 5, full-sized ones by 10.
     */
    public static ConfigLightDampening narrowChimneyLightDampening = new ConfigLightDampening(5);
    public static ConfigLightDampening fullSizedChimneyLightDampening = new ConfigLightDampening(10);

    public static final BooleanProperty TOP = BooleanProperty.create("top");
    public static final EnumProperty<SideType> NORTH = EnumProperty.create("north", SideType.class);
    public static final EnumProperty<SideType> EAST = EnumProperty.create("east", SideType.class);
    public static final EnumProperty<SideType> SOUTH = EnumProperty.create("south", SideType.class);
    public static final EnumProperty<SideType> WEST = EnumProperty.create("west", SideType.class);

    /**
     * Holds only the four horizontal directions, so SIDES.get on UP or DOWN gives null;
     * calculateShapeFor and updateSide both rely on this map.
     */
    public static final Map<Direction, EnumProperty<SideType>> SIDES =
            ImmutableMap.copyOf(Util.make(Maps.newEnumMap(Direction.class), map -> {
                map.put(Direction.NORTH, NORTH);
                map.put(Direction.EAST, EAST);
                map.put(Direction.SOUTH, SOUTH);
                map.put(Direction.WEST, WEST);
            }));

    public final boolean isNarrow;
    public final int radius;
    public final int wallThickness;

    /**
     * Maps each block state to its outline, computed in advance.
     */
    protected final Function<BlockState, VoxelShape> shapes;

    public Chimney(Properties<?> props) {
        super(props);
        // @formatter:off
        registerDefaultState(defaultBlockState()
            .setValue(TOP, Boolean.FALSE)
            .setValue(NORTH, SideType.NORMAL)
            .setValue(EAST,  SideType.NORMAL)
            .setValue(SOUTH, SideType.NORMAL)
            .setValue(WEST,  SideType.NORMAL)
        );
        // @formatter:on
        isNarrow = props.isNarrow;
        radius = props.radius;
        wallThickness = props.wallThickness;
        // Must run after the three fields above are assigned, because makeSideShape reads radius,
        // isNarrow and wallThickness.
        shapes = getShapeForEachState(this::calculateShapeFor);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // Appended after the WATERLOGGED property that the superclass registers.
        builder.add(TOP, NORTH, EAST, SOUTH, WEST);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // The superclass sets WATERLOGGED from the fluid at the placement spot; TOP and the four
        // sides are then derived from the blocks around that spot.
        BlockState state = super.getStateForPlacement(context);
        state = updateTop(level, state, pos);
        for (Direction direction : GameWorld.Directions.of().horizontals().toList()) {
            state = updateSide(level, state, pos, direction);
        }
        return state;
    }

    /**
     * Joins the shapes of all four sides, starting from an empty shape; each side also gets TOP,
     * because a portal opening is cut higher on the top segment.
     */
    protected VoxelShape calculateShapeFor(BlockState state) {
        return SIDES.entrySet()
            .stream()
            .filter(entry -> state.hasProperty(entry.getValue()))
            .map(entry -> makeSideShape(entry.getKey(), state.getValue(entry.getValue()), state.getValue(TOP)))
            .reduce(Shapes.empty(), Shapes::or);
    }

    /**
     * Returns a full 16x16 slab of the given thickness against that face of the block; vertical
     * directions give an empty shape.
     */
    protected VoxelShape sideWallShape(Direction side, int wallThickness) {
        return switch (side) {
            case NORTH -> Block.box(0, 0, 0, 16, 16, wallThickness);
            case SOUTH -> Block.box(0, 0, 16 - wallThickness, 16, 16, 16);
            case WEST  -> Block.box(0, 0, 0, wallThickness, 16, 16);
            case EAST  -> Block.box(16 - wallThickness, 0, 0, 16, 16, 16);
            default    -> Shapes.empty();
        };
    }

    /**
     * Example for full-sized radius 8 and wall 2: minXZ is 0 and maxXZ is 16, so the north wall is
     * box(0,0,0,16,16,2). For narrow radius 5: minXZ is 4 and maxXZ is 12, so the north wall is
     * box(4,0,4,12,16,6).
     */
    protected VoxelShape makeSideShape(Direction side, SideType type, boolean top) {
        final int minXZ = isNarrow ? 8 - (radius - 1) : 8 - radius;
        final int maxXZ = isNarrow ? 8 + (radius - 1) : 8 + radius;
        // chimney wall
        VoxelShape result = switch (side) {
            case NORTH -> Block.box(minXZ, 0, minXZ, maxXZ, 16, minXZ + wallThickness);
            case SOUTH -> Block.box(minXZ, 0, maxXZ - wallThickness, maxXZ, 16, maxXZ);
            case WEST  -> Block.box(minXZ, 0, minXZ, minXZ + wallThickness, 16, maxXZ);
            case EAST  -> Block.box(maxXZ - wallThickness, 0, minXZ, maxXZ, 16, maxXZ);
            default    -> Shapes.empty();
        };
        // expand wall depending on type
        // @formatter:off
        if(type != SideType.NORMAL) {
            // thic is the outer edge of the wall, and the bridge box stretches the wall out to the
            // block edge. For narrow radius 5 the north bridge covers z 0..6; for a full-sized
            // chimney thic is 2, so the bridge matches the wall.
            int thic = minXZ + wallThickness;
            VoxelShape bridge = switch (side) {
                case NORTH -> Block.box(minXZ, 0, 0, maxXZ, 16, thic);
                case SOUTH -> Block.box(minXZ, 0, 16 - thic, maxXZ, 16, 16);
                case WEST  -> Block.box(0, 0, minXZ, thic, 16, maxXZ);
                case EAST  -> Block.box(16 - thic, 0, minXZ, 16, 16, maxXZ);
                default    -> Shapes.empty();
            };
            result = Shapes.join(result, bridge, BooleanOp.OR);
            // remove blocks under portal wall
            if(type == SideType.PORTAL) {
                VoxelShape hole;
                final int w = wallThickness;
                // Below the top segment the hole stops w short of the ceiling and leaves a lintel;
                // on the top segment it runs the full height. With full size and w = 2, the north
                // hole is box(2,0,0,14,14,2), or box(2,0,0,14,16,2) when top.
                final int h = top ? 0 : w;
                hole = switch (side) {
                    case NORTH -> Block.box(minXZ + w, 0, 0, maxXZ - w, 16 - h, thic);
                    case SOUTH -> Block.box(minXZ + w, 0, 16 - thic, maxXZ - w, 16 - h, 16);
                    case WEST  -> Block.box(0, 0, minXZ + w, thic, 16 - h, maxXZ - w);
                    case EAST  -> Block.box(16 - thic, 0, minXZ + w, 16, 16 - h, maxXZ - w);
                    default    -> Shapes.empty();
                };
                // ONLY_FIRST subtracts the hole from the wall and bridge.
                result = Shapes.join(result, hole, BooleanOp.ONLY_FIRST);
            }
        }
        // @formatter:on
        return result;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Returns the shape built in the constructor, with no work done per call.
        return shapes.apply(state);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess,
        BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource randomSource) {
        // The superclass handles the fluid update first; TOP is then refreshed on every neighbour
        // change, and a side only when the changed neighbour lies horizontally, since SIDES has no
        // vertical entries.
        BlockState blockState =
            super.updateShape(state, level, tickAccess, pos, direction, neighborPos, neighborState, randomSource);
        blockState = updateTop(level, blockState, pos);
        if (direction.getAxis().getPlane() == Direction.Plane.HORIZONTAL) {
            blockState = updateSide(level, blockState, pos, direction);
        }
        return blockState;
    }

    protected BlockState updateTop(LevelReader level, BlockState state, BlockPos pos) {
        // TOP is true exactly when the block directly above is not a chimney.
        final boolean chimneyAbove = GameWorld.SmokeContainers.isChimney(level, pos.above());
        return state.setValue(TOP, !chimneyAbove);
    }

    /**
     * Narrow chimneys and neighbouring smoke containers never get a bridge. A neighbour whose
     * support shape is the full block shape always does; otherwise it depends on the face that
     * touches this chimney.
     */
    protected boolean canAttachTo(BlockGetter level, Direction direction, BlockPos pos, BlockState state) {
        if (isNarrow) {
            return false;
        }
        if (state.getBlock() instanceof ISmokeContainer) {
            return false;
        }
        VoxelShape blockShape = state.getBlockSupportShape(level, pos);
        if (blockShape == Shapes.block()) {
            return true;
        }
        // The neighbour's face that points back toward this chimney.
        Direction face = direction.getOpposite();
        VoxelShape faceShape = blockShape.getFaceShape(face);
        if (state.getBlock() instanceof StairBlock stair) {
            // A stair attaches only if its touching face has area outside the lower half-slab
            // face. A stair whose full-height back faces the chimney qualifies; a face covering
            // only the bottom half leaves nothing and gets no bridge.
            VoxelShape slabFace = Block.box(0, 0, 0, 16, 8, 16).getFaceShape(face);
            return Shapes.joinIsNotEmpty(faceShape, slabFace, BooleanOp.ONLY_FIRST);
        }
        return !faceShape.isEmpty();
    }

    protected BlockState updateSide(LevelReader level, BlockState state, BlockPos pos, Direction facing) {
        BlockPos neighborPos = pos.relative(facing);
        SideType sideType = SideType.NORMAL;
        // A neighbour that is not loaded leaves the side NORMAL instead of reading its block.
        if (GameWorld.isBlockLoaded(level, neighborPos)) {
            BlockState neighborState = level.getBlockState(neighborPos);
            // Checked in order: an emitter makes a portal whatever the chimney size, then a portal
            // between two full-sized chimneys, then a bridge.
            if (AdChimneys.getInstance().emitters.get(level, neighborPos).isPresent()) {
                sideType = SideType.PORTAL;
            } else if (GameWorld.SmokeContainers.isChimney(level, neighborPos) && !isNarrow
                    && neighborState.getBlock() instanceof Chimney chimney && !chimney.isNarrow) {
                sideType = SideType.PORTAL;
            } else if (canAttachTo(level, facing, neighborPos, neighborState)) {
                sideType = SideType.BRIDGE;
            }
        }
        // facing must be horizontal; both callers make sure of that.
        return state.setValue(SIDES.get(facing), sideType);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // @formatter:off
        return switch(rotation) {
            // Each side takes the value of the side that rotates onto it; for example under
            // CLOCKWISE_90 the new NORTH is the old WEST.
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
        // @formatter:on
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // @formatter:off
        return switch(mirror) {
            // LEFT_RIGHT swaps north and south and FRONT_BACK swaps east and west; NONE falls
            // through to the superclass.
            case LEFT_RIGHT -> state
                .setValue(NORTH, state.getValue(SOUTH))
                .setValue(SOUTH, state.getValue(NORTH));
            case FRONT_BACK -> state
                .setValue(EAST, state.getValue(WEST))
                .setValue(WEST, state.getValue(EAST));
            default -> super.mirror(state, mirror);
        };
        // @formatter:on
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // A waterlogged chimney reports a falling water source; otherwise the superclass answers.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(true) : super.getFluidState(state);
    }

    @Override
    public boolean propagatesSkylightDown(BlockState state) {
        // Skylight passes down through the chimney only while it holds no water.
        return !state.getValue(WATERLOGGED);
    }

    @Override
    protected int getLightDampening(BlockState state) {
        // Glass-sounding chimneys dampen light by 1 and all others use the configured value for
        // their size; the game caches this per state, so a new config value takes effect only
        // after ConfigLightDampening.updateCache.
        return state.getSoundType() != SoundType.GLASS ? isNarrow ? narrowChimneyLightDampening.get()
            : fullSizedChimneyLightDampening.get() : 1;
    }

    @Override
    public ISmokeContainer.Type getType() {
        return ISmokeContainer.Type.CHIMNEY;
    }

    public boolean isActive(BlockGetter world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        // Reads the state at pos from the world, and counts as active only when that block has
        // WATERLOGGED and is dry.
        return state.hasProperty(WATERLOGGED) && !state.getValue(WATERLOGGED);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        // The block entity comes from the mod instance rather than from this class.
        return AdChimneys.getInstance().createContainerTile(blockPos, blockState);
    }

    @Override
    public Class<AbstractContainerTile> getTileClass() {
        return AbstractContainerTile.class;
    }

}
