/*
 * Provides an abstract base for the mod's smoke-container blocks that adds a WATERLOGGED property
 * and shared behaviour: random ticks, redstone conduction unless overridden, a full-block
 * interaction shape, shape-based light occlusion, and no pathfinding. Its Properties builder
 * offers stone, metal and glass presets. A subclass such as Chimney extends the state definition,
 * placement and updateShape through super calls, so the water handling here always runs first.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.forge.configs.ColorARGB;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Container extends BaseBlock implements ISmokeContainer, IWaterLoggable {

    /**
     * Every container starts with random ticks and conducts redstone; the glass preset turns
     * conduction off again.
     */
    public static class Properties<T extends Properties<T>> extends BaseBlock.Properties<T> {
        protected Properties(Class<T> selfClass, ResourceKey<Block> key) {
            super(selfClass, key);
            vanillaProps
                .randomTicks()
                .isRedstoneConductor((s, w, p) -> true);
        }

        public static Properties<?> of(ResourceKey<Block> key) {
            return new Properties<>(Properties.class, key);
        }

        // special handy presets
        // @formatter:off
        public T stone() {
            vanillaProps
                .strength(2.0f, 6.0f)
                .requiresCorrectToolForDrops()
                .sound(SoundType.STONE);
            return self;
        }

        public T metal() {
            vanillaProps
                .strength(5.0f, 6.0f)
                .requiresCorrectToolForDrops()
                .sound(SoundType.METAL);
            return self;
        }

        /**
         * Glass is weak, non-occluding and non-conducting, never suffocates or blocks the view,
         * and mobs can never spawn on it.
         */
        public T glass() {
            vanillaProps
                .strength(0.3f)
                .sound(SoundType.GLASS)
                .noOcclusion()
                .isValidSpawn((s, w, p, e) -> false)
                .isRedstoneConductor((s, w, p) -> false)
                .isSuffocating((s, w, p) -> false)
                .isViewBlocking((s, w, p, b) -> false);
            return self;
        }
        // @formatter:on
    }

    public Container(Properties<?> props) {
        super(null, props);
        // Starts dry; subclasses add their own defaults on top of this state.
        registerDefaultState(stateDefinition.any().setValue(WATERLOGGED, Boolean.FALSE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers only WATERLOGGED; subclasses must call this to keep the property.
        builder.add(WATERLOGGED);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        return IWaterLoggable.getFluidState(state, false);
    }

    @Override
    public VoxelShape getInteractionShape(BlockState state, BlockGetter worldIn, BlockPos pos) {
        // Targeting uses a full cube whatever the outline, so holes such as chimney portals don't
        // make the block harder to aim at.
        return Shapes.block();
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess,
        BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource randomSource) {
        // Passes only level, tick access, pos and state on to IWaterLoggable; the neighbour
        // arguments are not used here.
        return IWaterLoggable.updateFluidPostPlacement(level, tickAccess, pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Works from the default state, so any subclass properties come back at their defaults and
        // must be set by the caller.
        return IWaterLoggable.getStateForPlacement(context, defaultBlockState());
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        // Mobs never plan paths through these blocks, whatever their shape.
        return false;
    }

    public ColorARGB getColor() {
        // Subclasses may override this; the base returns ColorARGB.DEFAULT.
        return ColorARGB.DEFAULT;
    }
}
