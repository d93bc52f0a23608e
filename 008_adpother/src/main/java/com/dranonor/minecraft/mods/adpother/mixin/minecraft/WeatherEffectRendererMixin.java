/*
 * Client mixin that swaps the rain texture. Each read of the vanilla RAIN_LOCATION field inside
 * render is routed through rainTexture, where AcidRain chooses the texture that is drawn.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.renderers.AcidRain;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.client.renderer.WeatherEffectRenderer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// . rain
@Mixin(WeatherEffectRenderer.class)
public abstract class WeatherEffectRendererMixin
{
    //----------------------------------------------------------------
    @ModifyExpressionValue(method="render",at=@At(value="FIELD",target="Lnet/minecraft/client/renderer/WeatherEffectRenderer;RAIN_LOCATION:Lnet/minecraft/resources/ResourceLocation;"))
        private ResourceLocation rainTexture(ResourceLocation texture)
    {
        // AcidRain gets the vanilla location as input, and whatever it returns replaces the
        // field's value for that read.
        return AcidRain.getRainTexture(texture);
    }
}
