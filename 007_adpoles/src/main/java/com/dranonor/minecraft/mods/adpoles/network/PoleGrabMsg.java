/*
 * Asks the server to attach a player to the pole at a block position. If the checks pass, it
 * spawns a Holder entity for that player and pole, then mounts the player on it.
 */
package com.dranonor.minecraft.mods.adpoles.network;

import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.entities.Holder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PoleGrabMsg extends AbstractNetMsg<PoleGrabMsg> {
  public int playerId = -1;
  public BlockPos polePos = BlockPos.ZERO;

  public PoleGrabMsg() {}

  public PoleGrabMsg(Player player, BlockPos pos) {
    playerId = player.getId();
    polePos = pos;
  }

  public IConnection connection() {
    return AdPoles.getInstance().getConnection();
  }

  @Override
  public PoleGrabMsg create() {
    return new PoleGrabMsg();
  }

  public void handle(Level level, Player player) {
    // Every condition must hold: the position is loaded, the message names the handling player,
    // that player rides nothing yet, the block there is still a PoleBlock, and it lies within
    // interaction reach plus one block.
    if (level.isLoaded(polePos) && player.getId() == playerId
        && !player.isPassenger()
        && level.getBlockState(polePos).getBlock() instanceof PoleBlock
        && player.canInteractWithBlock(polePos, 1.0)) {
      Holder holder = new Holder(level, player, polePos);
      // The player starts riding only if the holder was actually added to the level.
      if (level.addFreshEntity(holder)) {
        player.startRiding(holder, false, true);
      }
    }
  }
}
