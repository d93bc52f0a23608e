/*
 * Watches each client-side tick for the local player and, while that player is off the ground, not
 * pressing jump and not riding anything, looks for a reachable pole, with the lookup gated by
 * UPDATE_INTERVAL.pastIn on the level. If a pole is found and passes the hold, ridable, length and
 * ridable-below checks, it sends a PoleGrabMsg with the pole's position so the server handles the
 * grab.
 */
package com.dranonor.minecraft.mods.adpoles.events;

import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpoles.data.Pole;
import com.dranonor.minecraft.mods.adpoles.network.PoleGrabMsg;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(value = Dist.CLIENT)
public class Player {
  static final GameTime UPDATE_INTERVAL = GameTime.quaterSecond();

  @SubscribeEvent
  public static void onPlayerTick(PlayerTickEvent.Post event) {
    if (event.getEntity().level().isClientSide()
        && event.getEntity() instanceof LocalPlayer player) {
      // Being on the ground or holding jump ends the tick early, so a grab is only requested in
      // mid-air and never while the player is jumping.
      if (player.onGround() || player.input.keyPresses.jump())
        return;

      if (!player.isPassenger() && UPDATE_INTERVAL.pastIn(player.level())) {
        var pole = Pole.findReachableFor(player).orElse(null);
        if (pole != null && pole.canBeHeldBy(player)
            && pole.isRidableFor(player)
            && pole.isLongEnoughFor(player)
            && pole.isRidableBelowFor(player)) {
          new PoleGrabMsg(player, pole.pos()).sendToServer();
        }
      }
    }
  }
}
