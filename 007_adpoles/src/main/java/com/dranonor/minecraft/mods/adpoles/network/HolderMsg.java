/*
 * Carries a rider's input for a Holder entity, identified by entity id. Dismount ejects the rider.
 * Jump ejects the rider and sends a JumpMsg back so that player jumps. Any other action updates
 * the holder's slide acceleration and adds spin from deltaYaw.
 */
package com.dranonor.minecraft.mods.adpoles.network;

import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.entities.Holder;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class HolderMsg extends AbstractNetMsg<HolderMsg> {
  public int holderId;
  public Holder.PlayerAction playerAction;
  public float deltaYaw;

  public HolderMsg() {}

  public HolderMsg(Holder holder, Holder.PlayerAction playerAction, float deltaYaw) {
    this.holderId = holder.getId();
    this.playerAction = playerAction;
    this.deltaYaw = deltaYaw;
  }

  public IConnection connection() {
    return AdPoles.getInstance().getConnection();
  }

  @Override
  public HolderMsg create() {
    return new HolderMsg();
  }

  public void handle(Level level, Player player) {
    // Acts only on the server and only when the sender is riding that very holder. Input for a
    // holder the sender does not ride, or an id that no longer resolves to a Holder, is dropped.
    if (level.getEntity(holderId) instanceof Holder holder
        && player instanceof ServerPlayer serverPlayer
        && serverPlayer.getVehicle() == holder) {
      switch (playerAction) {
        case DISMOUNT -> holder.ejectPassengers();
        case JUMP -> {
          holder.ejectPassengers();
          new JumpMsg(serverPlayer).sendToPlayer(serverPlayer);
        }
        default -> {
          holder.updateSlideAcceleration(playerAction);
          holder.updateSpinVelocity(deltaYaw);
        }
      }
    }
  }
}
