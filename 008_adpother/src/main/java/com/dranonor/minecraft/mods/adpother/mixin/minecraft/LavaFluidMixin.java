/*
 * Just before lava destroys a block it flows into, drops that block's resources if the block is
 * one of the mod's gas blocks. The injection runs at HEAD and does not cancel, so lava's normal
 * destroy handling still follows.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.LavaFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LavaFluid.class)
abstract public class LavaFluidMixin
{
    @Inject(method = "beforeDestroyingBlock", at = @At("HEAD"))
    protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state, CallbackInfo callback)
    {
        if (state.getBlock() instanceof AbstractGas gas)
        {
            // No block entity is passed, so the drops come only from the block state.
            Block.dropResources(state, level, pos, null);
        }
    }
}
