/*
 * Raises UpdateNeighborsCallback from Level.updateNeighborsAt, giving the level and the changed
 * position.
 */
package com.dranonor.minecraft.forge.mixin;

import com.dranonor.minecraft.forge.events.UpdateNeighborsCallback;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fabric: a changed block tells its neighbours (UpdateNeighborsCallback), before they react to it.
 */
@Mixin(Level.class)
public abstract class LevelMixin
{
    @Inject(method = "updateNeighborsAt", at = @At("HEAD"))
    private void onUpdateNeighborsAt(final BlockPos pos, final Block block, final CallbackInfo callback)
    {
        // At HEAD, so every listener runs before the game notifies any neighbour; the block
        // argument is not passed on.
        UpdateNeighborsCallback.EVENT.invoker().onUpdateNeighbors((Level) (Object) this, pos, null);
    }
}
