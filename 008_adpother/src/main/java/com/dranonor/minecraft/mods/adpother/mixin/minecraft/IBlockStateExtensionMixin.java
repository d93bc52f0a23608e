/*
 * Hooks the default block-state fire and explosion methods of the NeoForge extension so each event
 * is first reported to WorldEvents with the affected block state, level and position, and the
 * default behaviour then continues.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.events.WorldEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.extensions.IBlockStateExtension;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(IBlockStateExtension.class)
public interface IBlockStateExtensionMixin {
    /**
     * The shadowed self() yields the block state these extension methods are called on, so both
     * hooks report the exact state being burned or exploded.
     */
    @Shadow BlockState self();

    /**
     * Runs at the method head without cancelling or setting a return value, so the default body
     * still runs and decides the boolean result.
     */
    @Inject(method = "onCaughtFire", at = @At("HEAD"))
    private void onCaughtFire(
            Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter,
            CallbackInfoReturnable<Boolean> callback)
    { WorldEvents.onBlockBurned(this.self(), level, pos); }

    /**
     * Also injected at the head, so WorldEvents sees the state before the rest of the method body
     * runs.
     */
    @Inject(method = "onBlockExploded", at = @At("HEAD"))
    private void onBlockExploded(ServerLevel level, BlockPos pos, Explosion explosion, CallbackInfo callback)
    {WorldEvents.onBlockExploded(level, pos, self(), explosion);}
}
