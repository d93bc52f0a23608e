/*
 * Polluted water block together with its source and flowing fluid classes. The fluids look up
 * their counterparts, bucket and block from the mod's registry holders each time they are asked,
 * not at construction. Static helpers check whether a position holds polluted water and which
 * pollutant from a given collection it carries. Every polluted water state reports sulfur as its
 * only pollutant. tryPollute turns a clean water source into this block's default state, but only
 * when the block above is not itself a clean water source.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.WaterFluid;

public class PollutedWater extends LiquidBlock {

    public static ConfigValue<Integer> color;

    public PollutedWater(ResourceKey<Block> registryKey, AdPother mod) {
        // The fluid is fetched from the registry holder during construction, and block properties
        // are a full copy of vanilla water with this block's registry id set.
        super((FlowingFluid) mod.fluids.pollutedWaterSource.get(),
                BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).setId(registryKey));
    }

    public static boolean isPollutedWith(Pollutant<?> pollutant, BlockGetter level, BlockPos blockPos, BlockState state) {
        // Decides from the block state alone; any block other than PollutedWater gives false.
        return state.getBlock() instanceof PollutedWater pollutedWater && pollutedWater.isPollutedWith(pollutant, state);
    }

    public static boolean isSource(BlockGetter level, BlockPos blockPos) {
        BlockState state = level.getBlockState(blockPos);
        // Flowing polluted water gives false; only a source position counts.
        return state.getBlock() instanceof PollutedWater && state.getFluidState().isSource();
    }

    public static Optional<Pollutant<?>> findPollutant(BlockGetter level, BlockPos blockPos, Collection<Pollutant<?>> pollutants) {
        BlockState state = level.getBlockState(blockPos);

        // Collection order decides ties, because the first matching pollutant is returned; an
        // empty collection gives an empty Optional.
        for (Pollutant<?> pollutant : pollutants) {
            if (isPollutedWith(pollutant, level, blockPos, state)) {
                return Optional.of(pollutant);
            }
        }

        return Optional.empty();
    }

    public boolean isPollutedWith(Pollutant<?> pollutant, BlockState state) {
        // Identity comparison with the built-in sulfur entry, so every state of this block matches
        // sulfur and nothing else.
        return pollutant == Pollutants.BuiltIn.SULFUR.get();
    }

    public boolean isCleanWaterSource(BlockState state) {
        // Clean means a liquid block that is not PollutedWater, is a source, and holds a
        // water-tagged fluid. A vanilla water source passes; flowing water and any polluted water
        // fail.
        return state.getBlock() instanceof LiquidBlock
                && !(state.getBlock() instanceof PollutedWater)
                && state.getFluidState().isSource()
                && state.getFluidState().is(FluidTags.WATER);
    }

    public boolean tryPollute(ServerLevel level, BlockPos blockPos, BlockState state) {
        // Only the top source of a water column converts. In a three-deep pond, only the surface
        // block qualifies at first. Once it becomes PollutedWater it no longer counts as clean, so
        // the block under it qualifies on a later call.
        if (isCleanWaterSource(state) && !isCleanWaterSource(level.getBlockState(blockPos.above()))) {
            return level.setBlockAndUpdate(blockPos, this.defaultBlockState());
        }

        return false;
    }

    /**
     * Shared behaviour for both fluid states; the mod reference is kept so registry lookups can be
     * deferred until the game asks for them.
     */
    public static abstract class PollutedFluid extends WaterFluid {

        protected final AdPother mod;

        public PollutedFluid(AdPother mod) {
            this.mod = mod;
        }

        public Fluid getFlowing() {
            return (Fluid) mod.fluids.pollutedWaterFlowing.get();
        }

        public Fluid getSource() {
            return (Fluid) mod.fluids.pollutedWaterSource.get();
        }

        public Item getBucket() {
            return (Item) mod.items.pollutedWaterBucket.get();
        }

        public BlockState createLegacyBlock(FluidState fluidState) {
            // Maps the fluid state back to this mod's block, carrying the legacy level in
            // LiquidBlock.LEVEL.
            return mod.blocks.pollutedWater.get().defaultBlockState()
                    .setValue(LiquidBlock.LEVEL, getLegacyLevel(fluidState));
        }

        public boolean isSame(Fluid fluid) {
            // Treats source and flowing as the same fluid, so the two merge and spread into each
            // other.
            return fluid == getSource() || fluid == getFlowing();
        }
    }

    public static class Source extends PollutedFluid {

        public Source(AdPother mod) {
            super(mod);
        }

        public int getAmount(FluidState fluidState) {
            // A source always reports the full amount of 8.
            return 8;
        }

        public boolean isSource(FluidState fluidState) {
            return true;
        }
    }

    public static class Flowing extends PollutedFluid {

        public Flowing(AdPother mod) {
            super(mod);
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Only the flowing variant adds LEVEL to its state definition, and getAmount below
            // reads it from there.
            builder.add(new Property[]{LEVEL});
        }

        public int getAmount(FluidState fluidState) {
            return fluidState.getValue(LEVEL);
        }

        public boolean isSource(FluidState fluidState) {
            return false;
        }
    }

}
