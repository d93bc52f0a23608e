/*
 * Stops particle spawning in three external block entities by cancelling their static
 * makeParticles methods at entry, with no condition. The outer class only groups two mixins,
 * because the targets differ in signature: one takes a rotation argument and the other does not.
 * @Pseudo lets each mixin be skipped when its target classes are absent.
 */
package com.dranonor.minecraft.mods.adchimneys.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class CreateTFMG {
    
    
    @Pseudo
    @Mixin(targets = "com.drmangotea.tfmg.content.machinery.misc.exhaust.ExhaustBlockEntity")
    public static abstract class ExhaustBlockEntityMixin {
        
        /**
         * Cancelling at HEAD means none of the original body runs, so every call spawns nothing;
         * remap = false matches the method name as written.
         */
        @Inject(method = "makeParticles", remap = false, cancellable = true, at = @At("HEAD"))
        private static void makeParticles(final Level level, final BlockPos pos, final int rotation, final CallbackInfo callback) {
            if (callback != null) callback.cancel();
        }
        
    }
    
    
    @Pseudo
    @Mixin(targets = {
        "com.drmangotea.tfmg.content.machinery.misc.flarestack.FlarestackBlockEntity",
        "com.drmangotea.tfmg.content.machinery.misc.smokestack.SmokestackBlockEntity"
    })
    public static abstract class StackBlockEntityMixin {
        
        // One mixin serves both listed targets, so each must declare makeParticles with exactly
        // this static signature.
        @Inject(method = "makeParticles", remap = false, cancellable = true, at = @At("HEAD"))
        private static void makeParticles(final Level level, final BlockPos pos, final CallbackInfo callback) {
            if (callback != null) callback.cancel();
        }
        
    }
    
}
