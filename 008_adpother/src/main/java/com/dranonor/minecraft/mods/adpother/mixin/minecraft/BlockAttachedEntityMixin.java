/*
 * At the start of each tick of a block-attached entity, looks for an item frame holding an
 * aerometer. The aerometer's client-side carrier is then updated on every tick. On the server, the
 * frame's pollution is also synced to nearby clients when the eight-second interval in GameTime
 * has passed for that frame.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.BlockAttachedEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockAttachedEntity.class)
abstract public class BlockAttachedEntityMixin
{
    @Inject(method = "tick", at = @At("HEAD"))
    private void tick(CallbackInfo callback)
    {
        // The cast through Object is needed because the mixin class is not a subtype of
        // BlockAttachedEntity at compile time.
        var entity = (BlockAttachedEntity)(Object) this;
        if (entity instanceof ItemFrame frame)
        {
            ItemStack item = frame.getItem();
            if (item.getItem() instanceof Aerometer aerometer)
            {
                aerometer.updateClientSideCarrier(item, frame);
                // Both conditions must hold: a ServerLevel is needed for the sync, and the
                // interval check throttles network traffic.
                if (frame.level() instanceof ServerLevel level && GameTime.seconds(8).noShift().pastFor(frame))
                {
                    WorldData.SyncEntityPollutionWithClientsAround(level, frame);
                }
            }
        }
    }
}
