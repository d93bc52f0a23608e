/*
 * Decides whether a purifier setup is working from the blocks at positions that the implementation
 * supplies, and emits particles at its output. isActive needs an active pump, proper input at the
 * pump position, an active filter frame and proper output at the output position. The checks run
 * in that order and stop at the first one that fails.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.world.GameWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;

public interface IPurifier {
    
    boolean hasProperInput(LevelReader world, BlockPos filterPos);
    boolean hasProperOutput(LevelReader world, BlockPos filterPos);
    
    BlockPos getOutputPos(LevelReader world, BlockPos filterPos);
    BlockPos getPumpPos(LevelReader world, BlockPos filterPos);
    
    default boolean isActive(LevelReader world, BlockPos filterPos) {
        BlockPos pumpPos = getPumpPos(world, filterPos);
        return hasActivePump(world, pumpPos) && 
            hasProperInput(world, pumpPos) && 
            hasActiveFilter(world, filterPos) && 
            hasProperOutput(world, getOutputPos(world, filterPos));
    }

    default boolean hasActiveFilter(LevelReader world, BlockPos filterPos) {
        Block block = world.getBlockState(filterPos).getBlock();
        // The filter block must be both a filter frame and a smoke container that reports itself
        // active.
        return block instanceof IFilterFrame<?> 
            && block instanceof ISmokeContainer container 
            && container.isActive(world, filterPos);
    }
    
    default boolean hasActivePump(LevelReader world, BlockPos pumpPos) {
        return GameWorld.SmokeContainers.isActivePump(world, pumpPos);
    }
    
    default void spawnParticle(Level world, BlockPos filterPos, SimpleParticleType type) {
        BlockPos pos = getOutputPos(world, filterPos);
        // Particles start at random points with x and z between 0.4 and 0.6 and y between 0 and
        // 0.6 inside the output block, and have zero velocity.
        world.addParticle(type,
            pos.getX() + CommonMath.Random.between(0.4, 0.6),
            pos.getY() + CommonMath.Random.between(0.0, 0.6),
            pos.getZ() + CommonMath.Random.between(0.4, 0.6), 0.0, 0.0, 0.0);
    }
}
