/*
 * Registers the mod's blocks: one block per pollutant supplier taken from the AdPother instance,
 * one filter frame per Materials constant with stats scaled by that material's multiplier, and the
 * polluted water block. All filter frames share the single filter_frame config.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.BlocksInit;
import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.blocks.PollutedWater;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Blocks extends BlocksInit {
    public final DeferredHolder<Block, PollutedWater> pollutedWater;

    public Blocks(AbstractForgeMod mod) {
        super(mod);

        // Register Pollutants
        AdPother.getInstance().pollutants.mapAll()
            .forEach((name, supplier) -> ((RegistryObjectsInit) this).register(name, (Supplier) supplier));

        // Register FilterFrames
        final UnitConfig filterFrame = createConfig("filter_frame");
        // For a multiplier of 2 the frame gets slot limit 32, airPurifier(1, 16) and
        // waterPurifier(5, Percentage.value(24)); each holder is stored back on its Materials
        // constant.
        for (final var material: Materials.values()) {
            final int mul = material.multiplier;
            material.filterFrame = register(
                material.getName() + "_filter_frame",
                    name -> new FilterFrame(
                        filterFrame,
                        FilterFrame.Properties.of(name)
                            .slotLimit(16 * mul)
                            .airPurifier(1, 8 * mul)
                            .waterPurifier(1 + 2 * mul, Percentage.value(12 * mul))
                    )
            );
        }

        // Register Polluted Water
        pollutedWater = register("polluted_water", PollutedWater::new);
    }
}
