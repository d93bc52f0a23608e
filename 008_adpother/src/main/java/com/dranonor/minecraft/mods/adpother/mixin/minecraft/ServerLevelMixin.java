/*
 * Forwards two ServerLevel events to the mod's handlers by injecting at the head of vanilla
 * methods, leaving the vanilla code to run afterwards. Every block state change reaches
 * WorldEvents with its old and new states, and chunk ticks reach ChunkEvents only while random
 * ticking is on.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.mods.adpother.events.ChunkEvents;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    @Unique
    private ServerLevel serverLevel() {
        // The cast through Object lets the mixin treat itself as the target ServerLevel, which a
        // direct cast would not compile.
        return ((ServerLevel) (Object) this);
    }

    @Inject(method = "onBlockStateChange", at = @At("HEAD"))
    private void onBlockStateChange(
            BlockPos pos,
            BlockState oldBlockState,
            BlockState newBlockState,
            CallbackInfo callback
    ) {
        WorldEvents.onBlockStateChange(serverLevel(), pos, oldBlockState, newBlockState);
    }

    @Inject(method = "tickChunk", at = @At("HEAD"))
    private void tickChunk(
            LevelChunk chunk,
            int randomTickSpeed,
            CallbackInfo callback
    ) {
        // A random tick speed of zero or less skips the chunk handler.
        if (randomTickSpeed > 0)
            ChunkEvents.onChunkTick(serverLevel(), chunk, randomTickSpeed);
    }

}
