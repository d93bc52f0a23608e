/*
 * Forces Fluid.isRandomlyTicking to report true, whatever the method computed. Subclass overrides
 * that never reach this method body keep their own answer.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Fluid.class)
abstract public class FluidMixin
{
    @Inject(method = "isRandomlyTicking", at = @At("RETURN"), cancellable = true)
    private void isRandomlyTicking(CallbackInfoReturnable<Boolean> callback)
    {
        // Setting the return value at RETURN overrides the computed result on every exit path.
        callback.setReturnValue(true);
    }
}
