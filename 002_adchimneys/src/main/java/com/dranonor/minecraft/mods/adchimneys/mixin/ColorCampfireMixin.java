/*
 * Cancels the particle routine of the listed tinted campfire blocks whenever the smoke setting
 * replaceVanillaCampfireSmoke is on, so those campfires spawn none of their own smoke. When the
 * setting is off, their particles are left untouched.
 */
package com.dranonor.minecraft.mods.adchimneys.mixin;

import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = {
        "com.cozary.tintedcampfires.campfire.ColorCampfire",
        "com.cozary.tintedcampfires.campfire.colors.BlueCampfire",
        "com.cozary.tintedcampfires.campfire.colors.BrownCampfire",
        "com.cozary.tintedcampfires.campfire.colors.CyanCampfire",
        "com.cozary.tintedcampfires.campfire.colors.GrayCampfire",
        "com.cozary.tintedcampfires.campfire.colors.GreenCampfire",
        "com.cozary.tintedcampfires.campfire.colors.LightBlueCampfire",
        "com.cozary.tintedcampfires.campfire.colors.LightGrayCampfire",
        "com.cozary.tintedcampfires.campfire.colors.LimeCampfire",
        "com.cozary.tintedcampfires.campfire.colors.MagentaCampfire",
        "com.cozary.tintedcampfires.campfire.colors.OrangeCampfire",
        "com.cozary.tintedcampfires.campfire.colors.PinkCampfire",
        "com.cozary.tintedcampfires.campfire.colors.PurpleCampfire",
        "com.cozary.tintedcampfires.campfire.colors.RedCampfire",
        "com.cozary.tintedcampfires.campfire.colors.WhiteCampfire",
        "com.cozary.tintedcampfires.campfire.colors.YellowCampfire",
})
@SuppressWarnings("UnusedMixin")
public abstract class ColorCampfireMixin extends BaseEntityBlock {

    // Required only because BaseEntityBlock has no no-argument constructor; it just passes the
    // properties to the superclass.
    protected ColorCampfireMixin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // The handler is static and repeats the target's parameters plus CallbackInfo, and it runs at
    // HEAD, before any particle is made. remap=false is set because the target method belongs to
    // another mod, not to Minecraft.
    @Inject(method = "makeParticles", cancellable = true, at = @At("HEAD"), remap = false)
    private static void makeParticles(
            Level level, BlockPos blockPos, boolean isSignalFire, boolean spawnExtraSmoke, CallbackInfo callback) {
        // The setting is read on every call, so changing it takes effect immediately. Cancelling
        // skips the whole original body.
        if (Smoke.replaceVanillaCampfireSmoke.get()) callback.cancel();
    }

}
