/*
 * Raises TextureAtlassStitchedCallback with the atlas once the game's upload method has finished.
 */
package com.dranonor.minecraft.forge.mixin;

import com.dranonor.minecraft.forge.events.TextureAtlassStitchedCallback;

import net.minecraft.client.renderer.texture.TextureAtlas;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric (client): an atlas was stitched and uploaded (TextureAtlassStitchedCallback).
 */
@Mixin(TextureAtlas.class)
public abstract class TextureAtlasMixin
{
    /**
     * TAIL, so listeners see the atlas after its sprites are uploaded.
     */
    @Inject(method = "upload", at = @At("TAIL"))
    private void onUpload(final CallbackInfo callback)
    {
        TextureAtlassStitchedCallback.EVENT.invoker().onStitched((TextureAtlas) (Object) this);
    }
}
