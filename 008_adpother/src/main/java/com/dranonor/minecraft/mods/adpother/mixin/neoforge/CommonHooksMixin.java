/*
 * Makes NeoForge treat the mod's polluted water as ordinary water when it looks up a vanilla
 * fluid's FluidType.
 */
package com.dranonor.minecraft.mods.adpother.mixin.neoforge;

import com.dranonor.minecraft.mods.adpother.blocks.PollutedWater;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CommonHooks.class)
public class CommonHooksMixin {

    /**
     * Runs at the start of getVanillaFluidType; for polluted fluid it returns the water type and
     * skips the normal lookup, while every other fluid falls through unchanged.
     */
    @Inject(method = "getVanillaFluidType", at = @At("HEAD"), cancellable = true)
    private static void getVanillaFluidType(Fluid fluid, CallbackInfoReturnable<FluidType> cir ) {
        if (fluid instanceof PollutedWater.PollutedFluid) {
            cir.setReturnValue(NeoForgeMod.WATER_TYPE.value());
        }
    }

}
