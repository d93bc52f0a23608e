/*
 * Abstract base for smoke-holding blocks. Its nested Properties builder sets up the vanilla block
 * settings, and its Tile binds a repaintable tile entity to the mod's container tile type. The
 * block adds a WATERLOGGED state property and leaves placement, neighbour updates and fluid state
 * to the IWaterLoggable helpers. It fixes the shape, the light and weak-power queries, and the
 * pathfinding answer, and reports a container color that subclasses may override.
 */
package com.dranonor.minecraft.mods.adchimneys.blocks;

import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.tiles.RepaintableBlockTile;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block that contains smoke and gives it a color
 */

public abstract class SmokeContainer extends ForgeBlock implements ISmokeContainer, IWaterLoggable {

    /**
     * T is the concrete builder type, so each preset returns self with that type and calls can be
     * chained without casts.
     */
    public static class Properties<T extends Properties<T>> extends ForgeBlock.Properties<T> {

        protected Properties(Class<T> selfClass, String name) {
            super(selfClass, name);
            // This runs for every builder, before any preset such as stone, metal or glass is
            // applied.
            vanillaProps.m_60977_();
        }

        public static Properties<?> of(String name) {
            // The raw Properties.class is passed as the self class, so T stays a wildcard for
            // callers of this factory.
            return new Properties<>(Properties.class, name);
        }

        public T stone() {
            vanillaProps
                    .m_60913_(2.0F, 6.0F).m_60999_()
                    .m_60918_(SoundType.f_56742_);
            return self;
        }

        public T metal() {
            vanillaProps
                    .m_60913_(5.0F, 6.0F).m_60999_()
                    .m_60918_(SoundType.f_56743_);
            return self;
        }

        /**
         * Each of the four predicates given here answers false for every state, world and
         * position.
         */
        public T glass() {
            vanillaProps
                    .m_60978_(0.3F)
                    .m_60918_(SoundType.f_56744_).m_60955_()
                    .m_60922_((state, world, pos, entity) -> false)
                    .m_60924_((state, world, pos) -> false)
                    .m_60960_((state, world, pos) -> false)
                    .m_60971_((state, world, pos) -> false);
            return self;
        }
    }

    /**
     * The tile type comes from the mod instance's registry, so that registry must be filled before
     * any tile is built.
     */
    public static class Tile extends RepaintableBlockTile {

        public Tile(BlockPos pos, BlockState state) {
            super(AdChimneys.getInstance().tiles.container.get(), pos, state);
        }
    }

    public SmokeContainer(Properties<?> props) {
        super(null, props);
        // Set default state
        m_49959_(f_49792_.m_61090_().m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // WATERLOGGED must be added here, or setting it on the default state in the constructor
        // would fail.
        builder.m_61104_(WATERLOGGED);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return IWaterLoggable.getFluidState(state, false);
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter worldIn, BlockPos pos) {
        return Shapes.m_83144_();
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    @Override
    public boolean shouldCheckWeakPower(BlockState pState, SignalGetter pLevel, BlockPos pPos, Direction pSide) {
        return true;
    }

    @Override
    public BlockState m_7417_(BlockState pState, Direction pDirection, BlockState pNeighborState, LevelAccessor pLevel, BlockPos pPos, BlockPos pNeighborPos) {
        // Any neighbour change, from any direction, is handled by the same water-state update at
        // this block's own position.
        return IWaterLoggable.updateFluidPostPlacement(pLevel, pPos, pState);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement starts from the default state, with WATERLOGGED false, and the helper works
        // out the water state from the context.
        return IWaterLoggable.getStateForPlacement(context, m_49966_());
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter worldIn, BlockPos pos, PathComputationType type) {
        // Pathfinding treats this block as impassable for every computation type.
        return false;
    }

    // Smoke container

    /**
     * @return the container color
     */
    public ColorARGB getColor() {
        // Subclasses override this to return their own color.
        return ColorARGB.DEFAULT;
    }
}
