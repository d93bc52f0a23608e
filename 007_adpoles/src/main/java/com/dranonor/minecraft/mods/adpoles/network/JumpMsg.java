/*
 * Tells a client to make its player jump from the ground, sent by the server after a holder ejects
 * that player.
 */
package com.dranonor.minecraft.mods.adpoles.network;

import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adpoles.AdPoles;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class JumpMsg extends AbstractNetMsg<JumpMsg> {
  public int playerId = -1;

  public JumpMsg() {}

  public JumpMsg(Player player) {
    playerId = player.getId();
  }

  public IConnection connection() {
    return AdPoles.getInstance().getConnection();
  }

  @Override
  public JumpMsg create() {
    return new JumpMsg();
  }

  public void handle(Level ignored, Player player) {
    // The id check makes the message a no-op for any player other than the one it was built for.
    if (player.getId() == playerId) {
      player.jumpFromGround();
    }
  }
}
