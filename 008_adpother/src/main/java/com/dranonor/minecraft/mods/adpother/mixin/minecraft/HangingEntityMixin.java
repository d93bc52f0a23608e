/*
 * Hooks every hanging entity's tick and acts only on item frames whose stack holds an Aerometer.
 * For such a frame, each tick updates the aerometer's client-side carrier, and on the server an
 * eight-second timer gates sending the frame's pollution data to nearby clients.
 */
package com.dranonor.minecraft.mods.adpother.mixin.minecraft;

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
   * Injected at HEAD, so this runs before the original tick body on each call.
   */
  @Inject(method = "tick", at = @At("HEAD"))
  private void tick(CallbackInfo callback) {
    // The cast through Object lets the mixin test its target's runtime type; other hanging
    // entities skip everything here.
    if (((Object) this) instanceof ItemFrame frame) {
      ItemStack stack = frame.m_31822_();

      if (stack.m_41720_() instanceof Aerometer aerometer) {
        aerometer.updateClientSideCarrier(stack, frame);
        // The carrier update above runs on either side; syncing happens only in a ServerLevel.
        if (frame.m_9236_() instanceof ServerLevel level) {
          // Periodically push the framed aerometer's pollution data to nearby clients
          if (GameTime.seconds(8).noShift().pastFor(frame)) {
            WorldData.SyncEntityPollutionWithClientsAround(level, frame);
          }
        }
      }
    }
  }
}
