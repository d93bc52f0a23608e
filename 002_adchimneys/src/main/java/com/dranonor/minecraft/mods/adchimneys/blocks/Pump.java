/*
 * Models a pump block whose LIT state marks it as running and controls its light, its activity
 * flag and its client particles. A server caller switches LIT through updateLitState, and isActive
 * and animateTick read it back. The block entity comes from the mod instance and is reached
 * through getTile to find the nearest active exhaust pumps. The collision and outline shape is a
 * hollowed, vent-like cube with a central pipe rod, built once in the static block.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.blocks.ITiledBlock;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractPumpTile;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Pump extends Container implements ITiledBlock<AbstractPumpTile> {

    /**
     * A self-typed builder, so chained calls on a subclass keep returning that subclass's type.
     */
    public static class Properties<T extends Properties<T>> extends Container.Properties<T> {
        protected Properties(Class<T> selfClass, ResourceKey<Block> key) {
            super(selfClass, key);
        }

        public static Properties<?> of(ResourceKey<Block> key) {
            return new Properties<>(Properties.class, key);
        }

        /**
         * The light function reads LIT, so only blocks that register BlockStateProperties.LIT can
         * use it. A lit state emits lightLevel and an unlit state emits 0.
         */
        public T litStateEmission(int lightLevel) {
            vanillaProps.lightLevel(
                blockState -> blockState.getValue(BlockStateProperties.LIT) ? lightLevel : 0
            );

            return self;
        }
    }

    public enum PowerSource {
        NONE,
        REDSTONE,
        FORGE_ENERGY,
        KINETIC_ENERGY
    }

    /**
     * Which kind of power runs the pump. The three settings below configure the energy and speed
     * options.
     */
    public static ConfigValue<PowerSource> powerSource;
    // region Power sources configs
    public static ConfigValue<Integer> energyStorageCapacity;
    public static ConfigValue<Integer> energyStorageConsumption;
    public static ConfigValue<Integer> minActivationSpeed;
    // endregion

    protected static final VoxelShape HOLES_TOP = Shapes.or(
        // Outer walls
        Block.box(3.0D, 13.0D, 3.0D, 13.0D, 16.0D, 6.0D),  // Top Front
        Block.box(3.0D, 13.0D, 10.0D, 13.0D, 16.0D, 13.0D),// Top Back
        Block.box(3.0D, 13.0D, 3.0D, 6.0D, 16.0D, 13.0D),   // Top Left
        Block.box(10.0D, 13.0D, 3.0D, 13.0D, 16.0D, 13.0D)  // Top Right
    );

    protected static final VoxelShape SUPPORTS_VERT = Shapes.or(
        Block.box(5.0D, 0.0D, 5.0D, 11.0D, 16.0D, 11.0D)
    );

    protected static final VoxelShape SHAPE;

    protected static final VoxelShape SUPPORT_SHAPE;

    static {
        // built but not part of SHAPE
        VoxelShape pumpShape = Shapes.or(
            Block.box(3.0D, 11.0D, 3.0D, 13.0D, 13.0D, 13.0D),  // Engine housing top
            Block.box(4.0D, 7.0D, 4.0D, 12.0D, 11.0D, 12.0D),  // Engine
            Block.box(6.0D, 3.0D, 6.0D, 10.0D, 6.0D, 10.0D)   // Support for pipe
        );

        // ONLY_FIRST keeps the parts of the full cube outside every hole shape, so the result is a
        // cube with the vent and top holes cut out.
        VoxelShape lidShape = Shapes.joinUnoptimized(
            Shapes.block(),
            Shapes.or(
                Vent.HOLE_CENTER,
                Vent.HOLES_X,
                Vent.HOLES_Z,
                Vent.HOLES_BOTTOM,
                HOLES_TOP
            ), BooleanOp.ONLY_FIRST);

        // Adds the pipe rod so the pump's shape runs through the block like a pipe does.
        SHAPE = Shapes.or(
            lidShape, Pipe.SHAPE);

        // The pump shape plus vertical and side supports.
        SUPPORT_SHAPE = Shapes.or(SHAPE,
            Vent.SUPPORTS_SIDE, SUPPORTS_VERT);
    }

    public Pump(Container.Properties<?> props) {
        super(props);
        // A new pump starts unlit, so it gives no light and is not active until updateLitState
        // turns it on.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(BlockStateProperties.LIT);
    }

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos worldPosition, BlockState blockState) {
        return AdChimneys.getInstance().createPumpTile(worldPosition, blockState);
    }

    @Override
    public Class<AbstractPumpTile> getTileClass() {
        return AbstractPumpTile.class;
    }

    @Override
    public VoxelShape getShape(
        BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx
    ) {
        return SHAPE;
    }

    @Override
    public boolean isActive(BlockGetter level, BlockPos pos) {
        // Reads LIT from the level rather than from a state passed in, so the position must hold a
        // Pump. Otherwise getValue fails on the missing property.
        return level.getBlockState(pos).getValue(BlockStateProperties.LIT);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected int getLightDampening(BlockState state) {
        return 10;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean propagatesSkylightDown(BlockState state) {
        return false;
    }

    /**
     * Writes only when LIT differs from powered, so a repeated call with the same value causes no
     * block update. It returns false in that case, and otherwise returns the result of
     * setBlockAndUpdate.
     */
    public boolean updateLitState(ServerLevel level, BlockPos pos, BlockState state, boolean powered) {
        if (state.getValue(BlockStateProperties.LIT) != powered) {
            return level.setBlockAndUpdate(pos, state.setValue(BlockStateProperties.LIT, powered));
        }
        return false;
    }

    public List<BlockPos> getClosestActiveExhaustPumps(LevelAccessor level, BlockPos pos) {
        // If there is no tile at the position, the result is an empty list.
        return this.getTile(level, pos)
            .map(tile -> tile.closestActiveExhaustPumps().get(level, pos))
            .orElse(Collections.emptyList());
    }

    @Override
    public ISmokeContainer.Type getType() {
        return ISmokeContainer.Type.PUMP;
    }

    // region Client Events
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles appear only while the pump is lit.
        if (this.isActive(level, pos)) {
            spawnActiveStateParticles(level, pos);
        }
    }

    protected void spawnActiveStateParticles(Level level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            BlockPos blockPos = pos.relative(direction);
            // Faces covered by a solid-rendering neighbour get no particle.
            if (level.getBlockState(blockPos).isSolidRender()) {
                continue;
            }
            // On the face's own axis the offset is 0.5 + 0.5625 * step, which is 1.0625 for a
            // positive face and -0.0625 for a negative one. That places the particle one sixteenth
            // of a block outside that face. The other two axes get a random offset within the
            // block.
            Function<Direction.Axis, Double> delta = axis -> {
                return direction.getAxis() == axis
                    ? 0.5D + 0.5625D * direction.getUnitVec3i().get(axis)
                    : level.getRandom().nextDouble();
            };

            level.addParticle(DustParticleOptions.REDSTONE,
                pos.getX() + delta.apply(Direction.Axis.X),
                pos.getY() + delta.apply(Direction.Axis.Y),
                pos.getZ() + delta.apply(Direction.Axis.Z),
                0.0D, 0.0D, 0.0D);
        }
    }
    // endregion
}
