package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FluidState.class)
public abstract class FluidStateMixin {

    /**
     * Runs before the vanilla random tick; it never cancels, so vanilla behaviour always follows.
     */
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void randomTick(
            Level level,
            BlockPos pos,
            RandomSource rand,
            CallbackInfo callback
    ) {
        // Only server levels are forwarded; client-side random ticks are ignored. Every fluid ticks (FluidMixin), so
        // this is reached at each randomly ticked place: the block there gets its random tick emission too.
        if (level instanceof ServerLevel serverLevel)
        {
            WorldEvents.onFluidRandomTick(serverLevel, pos, (FluidState) (Object) this, rand);
            WorldEvents.onBlockRandomTick(serverLevel, pos, level.getBlockState(pos), rand);
        }
    }

}
