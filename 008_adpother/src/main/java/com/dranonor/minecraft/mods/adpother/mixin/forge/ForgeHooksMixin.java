/*
 * Gives PollutedWater's fluid the same FluidType as vanilla water when Forge's getVanillaFluidType
 * is asked. This is done by returning WATER_TYPE at method entry and cancelling the original
 * method. Any other fluid continues to Forge's own lookup unchanged.
 */
package com.dranonor.minecraft.mods.adpother.mixin.forge;

import com.dranonor.minecraft.mods.adpother.blocks.PollutedWater;

import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ForgeHooks.class)
public class ForgeHooksMixin {

    @Inject(method = "getVanillaFluidType(Lnet/minecraft/world/level/material/Fluid;)Lnet/minecraftforge/fluids/FluidType;",
            at = @At("HEAD"), cancellable = true)
    private static void getVanillaFluidType(
            Fluid fluid, CallbackInfoReturnable<FluidType> cir) {

        if (fluid instanceof PollutedWater.PollutedFluid) {
            cir.setReturnValue(ForgeMod.WATER_TYPE.get());
        }
    }
}
