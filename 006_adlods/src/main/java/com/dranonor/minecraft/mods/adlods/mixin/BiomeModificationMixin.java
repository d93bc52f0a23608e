/*
 * Mixin into Fabric's biome modification implementation that fires BiomeModificationStartCallback
 * at the start of finalizeWorldGen. It passes that method's registry access to the listeners, so
 * they run before the rest of that call.
 */
package com.dranonor.minecraft.mods.adlods.mixin;

import com.dranonor.minecraft.mods.adlods.events.BiomeModificationStartCallback;

import net.fabricmc.fabric.impl.biome.modification.BiomeModificationImpl;
import net.minecraft.core.RegistryAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BiomeModificationImpl.class)
public class BiomeModificationMixin {


    @Inject(
        method = "finalizeWorldGen",
        at = @At("HEAD")
    )
    private void finalizeWorldGen(
        final RegistryAccess registryAccess,
        final CallbackInfo info
    ) {
        // Injected at HEAD and not cancellable, so the original method body always runs after the
        // listeners return.
        BiomeModificationStartCallback.EVENT.invoker()
            .beforeEverything(registryAccess);
    }


}
