/*
 * On the local client, while the player is airborne, not pressing jump and not riding anything,
 * this looks for a reachable pole that passes every fitness check and asks the server to grab it
 * with a PoleGrabMsg carrying the pole position.
 */
package com.dranonor.minecraft.mods.adpoles.events;

import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpoles.data.Pole;
import com.dranonor.minecraft.mods.adpoles.network.PoleGrabMsg;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerEvents {
  static final GameTime UPDATE_INTERVAL = GameTime.quaterSecond();

  public static void onPlayerTick(Player player) {
    Level level = player.level();
    if (level.isClientSide() && player instanceof LocalPlayer localPlayer) {
      if (player.onGround() || localPlayer.input.keyPresses.jump()) return;
      // The interval gate limits how often the pole search runs and a grab request can be sent,
      // rather than searching on every call.
      if (!player.isPassenger() && UPDATE_INTERVAL.pastIn(level)) {
        Pole.findReachableFor(player)
            .filter(pole -> pole.canBeHeldBy(player))
            .filter(pole -> pole.isRidableFor(player))
            .filter(pole -> pole.isLongEnoughFor(player))
            .filter(pole -> pole.isRidableBelowFor(player))
            .ifPresent(pole -> new PoleGrabMsg(player, pole.pos()).sendToServer());
      }
    }
  }
}
