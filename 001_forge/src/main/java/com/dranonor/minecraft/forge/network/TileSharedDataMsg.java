/*
 * Carries a block entity's shared-data tag and its position. On the server it applies the tag and
 * relays the same message to every client watching the chunk; on the client it only applies the
 * tag. Both fields go on the wire in name order, compound first, then pos.
 */
package com.dranonor.minecraft.forge.network;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.forge.world.GameWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class TileSharedDataMsg extends ForgeNetMsg<TileSharedDataMsg> {

    public CompoundTag compound;
    public BlockPos pos;

    /**
     * Needed by create, which decode calls before filling the fields.
     */
    public TileSharedDataMsg() {
    }

    public TileSharedDataMsg(CompoundTag compound, BlockPos pos) {
        this.compound = compound;
        this.pos = pos;
    }

    @Override
    public TileSharedDataMsg create() {
        return new TileSharedDataMsg();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void handle(Level level, Player player) {
        if (!GameWorld.isBlockLoaded(level, pos)) return;
        // On the server, the update is dropped when there is no sender or when the player's value
        // for the block centre (offset by 0.5 on each axis) is above 64.0.
        if (GameWorld.isServerSide(level) && (player == null
            || player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) > 64.0D)) return;
        BlockEntity tileEntity = level.m_7702_(pos);
        if (tileEntity instanceof AbstractTile tile) {
            tile.readSharedData(compound);
            if (GameWorld.isServerSide(level)) {
                tile.m_6596_();
                ForgeDranonor.getInstance()
                    .getConnection()
                    .sendToAllObservingChunk(this, level.m_46745_(pos));
            }
        }
    }

}
