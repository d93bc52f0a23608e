/*
 * Reports each successful placement of a configured feature to WorldEvents.onFeaturePlaced,
 * passing the level, position and feature; placements that return false are ignored and the
 * original result is never changed.
 */
package com.dranonor.minecraft.mods.adlods.mixin;

import com.dranonor.minecraft.mods.adlods.world.WorldEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ConfiguredFeature.class)
public abstract class ConfiguredFeatureMixin {

    /**
     * Injecting at RETURN means the placement has already finished and its result is available;
     * the callback is never cancelled.
     */
    @Inject(method = "place", at = @At("RETURN"), cancellable = true)
    private void place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos pos, CallbackInfoReturnable<Boolean> callback) {
        boolean featurePlaced = callback.getReturnValue();
        if (featurePlaced) {
            // At runtime the mixin is applied to ConfiguredFeature, so this cast is valid
            ConfiguredFeature feature = (ConfiguredFeature) (Object) this;
            // pos is the origin passed to place, not the position of any block the feature wrote.
            WorldEvents.onFeaturePlaced(level, pos, feature);
        }
    }
}
