package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.RegistryObjectsInit;

import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidInteractionRegistry;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The fluid type of polluted water, which reacts with lava as water does.
 */
public class FluidTypes extends RegistryObjectsInit<FluidType> {
    public final DeferredHolder<FluidType, FluidType> pollutedWaterType;

    public FluidTypes(AbstractForgeMod mod) {
        super(mod, NeoForgeRegistries.Keys.FLUID_TYPES);
        pollutedWaterType = register("polluted_water", () -> new FluidType(FluidType.Properties.create()));
    }

    /**
     * Lava meeting polluted water turns to obsidian where the lava is a source, else to cobblestone.
     */
    public void addFluidInteractions() {
        FluidInteractionRegistry.addInteraction(NeoForgeMod.LAVA_TYPE.value(), new FluidInteractionRegistry.InteractionInformation(
                pollutedWaterType.get(),
                fluidState -> fluidState.isSource() ? Blocks.OBSIDIAN.defaultBlockState() : Blocks.COBBLESTONE.defaultBlockState()));
    }
}
