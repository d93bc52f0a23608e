/*
 * Hooks the start of every hanging entity's tick. For an item frame whose stack holds an
 * Aerometer, it updates that aerometer's client-side carrier on both sides, and on a server level
 * it pushes pollution data to nearby clients whenever the GameTime check passes.
 */
package com.dranonor.minecraft.mods.adpother.mixin;

import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HangingEntity.class)
public abstract class HangingEntityMixin {

    /**
     * HEAD injection runs before the original tick body and never cancels it, so vanilla ticking
     * continues unchanged.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void tick(CallbackInfo callback) {
        // The double cast through Object is required because the mixin class is not statically a
        // HangingEntity, though at runtime this is the target instance.
        var self = (HangingEntity) (Object) this;
        if (self instanceof ItemFrame itemFrame) {
            ItemStack item = itemFrame.m_31822_();
            var level = itemFrame.m_9236_();
            if (item.m_41720_() instanceof Aerometer aerometer) {
                aerometer.updateClientSideCarrier(item, itemFrame);
                // Client-side frames only refresh the carrier, and the sync below runs on the
                // server alone.
                if (level instanceof ServerLevel serverLevel) {
                    if (GameTime.seconds(8).noShift().pastFor(itemFrame))
                        WorldData.SyncEntityPollutionWithClientsAround(serverLevel, itemFrame);
                }
            }
        }
    }

}
