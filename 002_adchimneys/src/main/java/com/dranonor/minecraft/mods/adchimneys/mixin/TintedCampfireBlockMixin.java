/*
 * When Smoke.replaceVanillaCampfireSmoke is on, cancels the targeted tinted campfire's static
 * makeParticles at entry so none of its particles spawn; otherwise the method runs unchanged.
 */
package com.dranonor.minecraft.mods.adchimneys.mixin;

import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.cozary.tintedcampfires.campfire.TintedCampfireBlock")
public abstract class TintedCampfireBlockMixin {
    
    @Inject(method = "makeParticles", remap = false, cancellable = true, at = @At("HEAD"))
    private static void makeParticles(final Level level, final BlockPos pos, final BlockState state, final boolean isCampfire, final boolean spawnExtraSmoke, final CallbackInfo callback) {
        // The setting is read on each call rather than cached in this mixin.
        if (Smoke.replaceVanillaCampfireSmoke.get()) callback.cancel();
    }
    
}
