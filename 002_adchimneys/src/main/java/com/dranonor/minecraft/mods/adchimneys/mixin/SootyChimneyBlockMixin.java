/*
 * Suppresses smoke from the targeted chimney block when its chimney stack sits on a smoke source.
 * Both particle methods of the target are cancelled at HEAD through one shared test, which is
 * given the particle coordinates rather than a block position. That test scans downward from one
 * block above the particle. It returns true at the first ISmokeContainer or block state with a
 * registered emitter, and false once it leaves the chimney column or the world bounds.
 */
package com.dranonor.minecraft.mods.adchimneys.mixin;

import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "io.github.mortuusars.sootychimneys.block.ChimneyBlock")
public abstract class SootyChimneyBlockMixin extends Block {
    
    public SootyChimneyBlockMixin(final BlockBehaviour.Properties properties) {
        super(properties);
    }
    
    @Inject(method = "emitSmokeParticles", remap = false, cancellable = true, at = @At("HEAD"))
    private void emitParticles(final Level level, final BlockState state, final double x, final double y, final double z, final boolean isBlasted, final CallbackInfo callback) {
        if (shouldDisableParticles(level, x, y, z)) callback.cancel();
    }
    
    @Inject(method = "emitParticle", remap = false, cancellable = true, at = @At("HEAD"))
    private void emitParticle(final Level level, final double x, final double y, final double z, final ParticleOptions particleOptions, final CallbackInfo callback) {
        if (shouldDisableParticles(level, x, y, z)) callback.cancel();
    }
    
    // Walks down from above the particle position through the chimney stack looking for a smoke source
    @Unique
    private boolean shouldDisableParticles(final Level level, final double x, final double y, final double z) {
        // The scan starts one block above the particle's block; a particle at y 70.6 lies in block
        // 70, so scanning begins at 71.
        final var pos = BlockPos.containing(x, y, z).above();
        final var cursor = pos.mutable();
        // The loop also ends at the world's lower edge, so a column made only of chimneys returns
        // false there.
        while (level.isInWorldBounds(cursor)) {
            final var state = level.getBlockState(cursor);
            if (state.getBlock() instanceof ISmokeContainer) return true;
            if (AdChimneys.getInstance().emitters.get(state).isPresent()) return true;
            // The starting block is always stepped past. After that, moving down requires a block
            // in the CHIMNEYS tag, so the scan follows one unbroken chimney column. Example: 71
            // air, 70 and 69 chimney, 68 stone gives false unless the stone is a container or has
            // an emitter, since those tests run before this one.
            if (cursor.equals(pos) || state.is(GameWorld.SmokeContainers.CHIMNEYS))
                cursor.move(Direction.DOWN);
            else return false;
        }
        return false;
    }
    
}
