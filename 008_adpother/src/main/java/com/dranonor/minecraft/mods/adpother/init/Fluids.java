/*
 * Registers the polluted water fluid pair, a source form and a flowing form, each built with the
 * AdPother instance. The source holder is exposed under two field names.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.PollutedWater;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Fluids extends RegistryObjectsInit<Fluid> {
    public final DeferredHolder<Fluid, PollutedWater.Source> pollutedWaterStill;
    public final DeferredHolder<Fluid, PollutedWater.Source> pollutedWaterSource;
    public final DeferredHolder<Fluid, PollutedWater.Flowing> pollutedWaterFlowing;

    public Fluids(AbstractForgeMod mod) {
        super(mod, BuiltInRegistries.FLUID);

        // Register Fluids
        pollutedWaterStill = register("polluted_water_still", () -> new PollutedWater.Source((AdPother) mod));
        // Both fields point to the same holder, so polluted_water_still is the only source
        // registration and either name reaches it.
        pollutedWaterSource = pollutedWaterStill;
        pollutedWaterFlowing = register("polluted_water_flowing", () -> new PollutedWater.Flowing((AdPother) mod));
    }

    /**
     * Wires the fluid type, both fluid holders, the block and the bucket into one properties
     * object, all read from the AdPother singleton.
     */
    private BaseFlowingFluid.Properties createProps() {
        final var opts = AdPother.getInstance();
        return new BaseFlowingFluid.Properties(
            opts.fluidTypes.pollutedWaterType,
            opts.fluids.pollutedWaterStill,
            opts.fluids.pollutedWaterFlowing
        ).block(opts.blocks.pollutedWater).bucket(opts.items.pollutedWaterBucket);
    }
}
