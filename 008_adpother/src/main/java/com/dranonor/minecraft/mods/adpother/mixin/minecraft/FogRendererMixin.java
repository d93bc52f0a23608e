/*
 * Client mixin that hands fog to the mod's listeners at two points. After computeFogColor returns,
 * the camera and the colour vector the method built go to FogColorComputeCallback. In setupFog,
 * the camera and the local FogData go to FogRendererSetupCallback just before updateBuffer is
 * called.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.events.FogColorComputeCallback;
import com.dranonor.minecraft.mods.adpother.events.FogRendererSetupCallback;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// . fog
@Mixin(FogRenderer.class)
public abstract class FogRendererMixin
{
    //----------------------------------------------------------------
    @Inject(method="computeFogColor",at=@At(value="RETURN"))
        private void afterComputeFogColor(CallbackInfoReturnable<Vector4f> callback,@Local(argsOnly=true) Camera camera)
    {
        // The returned colour is changed in place.
        FogColorComputeCallback.EVENT.invoker().compute(camera,callback.getReturnValue());
    }

    /**
     * Before the fog data goes to the shaders, so the listeners' distances are the ones used.
     */
    @Inject(method="setupFog",at=@At(value="INVOKE",target="Lnet/minecraft/client/renderer/fog/FogRenderer;updateBuffer"))
        private void beforeFogUpdate(CallbackInfoReturnable<Vector4f> callback,@Local(argsOnly=true) Camera camera,@Local FogData fog)
    {
        // The FogData here is the method's local, captured by type through @Local. Listeners must
        // change this object itself; a new instance would never reach updateBuffer.
        FogRendererSetupCallback.EVENT.invoker().setup(camera,fog);
    }
}
