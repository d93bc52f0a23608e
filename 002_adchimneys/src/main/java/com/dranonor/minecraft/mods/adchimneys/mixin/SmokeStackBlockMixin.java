/*
 * Hides the client-side tick particles of the targeted smoke-stack block whenever the block
 * directly beneath it is an ISmokeContainer. The constructor exists only to satisfy Block's
 * constructor, since the mixin extends Block.
 */
package com.dranonor.minecraft.mods.adchimneys.mixin;

import com.dranonor.minecraft.forge.blocks.ISmokeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.railwayteam.railways.content.smokestack.SmokeStackBlock")
public abstract class SmokeStackBlockMixin extends Block {
    
    public SmokeStackBlockMixin(final BlockBehaviour.Properties properties) {
        super(properties);
    }
    
    /**
     * The target method is named directly with remap disabled. Cancelling at HEAD skips the whole
     * tick animation, while any other block below lets it run unchanged.
     */
    @Inject(method = "m_214162_", remap = false, cancellable = true, at = @At("HEAD"))
    public void animateTick(final BlockState state, final Level level, final BlockPos pos, final RandomSource random, final CallbackInfo callback) {
        // Only the single block under pos is tested, so a container two blocks down does not
        // suppress the particles.
        if (level.getBlockState(pos.below()).getBlock() instanceof ISmokeContainer) {
            callback.cancel();
        }
    }
    
}
