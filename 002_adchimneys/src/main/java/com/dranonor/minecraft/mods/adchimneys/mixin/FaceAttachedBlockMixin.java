/*
 * Widens the attachment check of face-attached blocks: before the original canAttach runs, it
 * inspects the block that the attachment direction points to, and forces the answer to true if
 * GameWorld reports a vent or pump there.
 */
package com.dranonor.minecraft.mods.adchimneys.mixin;

import com.dranonor.minecraft.forge.world.GameWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FaceAttachedHorizontalDirectionalBlock.class)
public abstract class FaceAttachedBlockMixin {
    
    @Inject(method = "canAttach", at = @At("HEAD"), cancellable = true)
    private static void canAttach(
        final LevelReader level, final BlockPos pos, final Direction direction,
        final CallbackInfoReturnable<Boolean> callback
    ) {
        // The supporting block is one step along direction from pos; for example, pos (0,64,0)
        // with DOWN checks (0,63,0).
        final var blockpos = pos.relative(direction);
        // When no vent or pump is found, the callback is left untouched and the original check
        // decides.
        if (GameWorld.SmokeContainers.isVentOrPump(level, blockpos)) {
            callback.setReturnValue(true);
        }
    }
    
}
