/*
 * A network message naming a single block position. Handling calls updateSmokeSourceAt on the
 * smoke locations of the receiving level's WorldData. create returns an empty instance, and
 * connection uses the mod's shared connection.
 */
package com.dranonor.minecraft.mods.adchimneys.network;

import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.world.WorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SmokeSourceUpdateMsg extends AbstractNetMsg<SmokeSourceUpdateMsg> {
    
    public BlockPos pos;
    
    
    // Dummy constructor
    public SmokeSourceUpdateMsg() {}
    
    
    // Originating message constructor
    public SmokeSourceUpdateMsg(final BlockPos pos) {
        // Only the position is stored, so the receiver learns nothing about the source beyond its
        // location.
        this.pos = pos;
    }
    
    
    // New message creation
    @Override
    public SmokeSourceUpdateMsg create() {
        return new SmokeSourceUpdateMsg();
    }
    
    
    // Handle message
    @Override
    public void handle(final Level level, final Player player) {
        WorldData.getData(level).getSmokeLocations().updateSmokeSourceAt(pos);
    }
    
    
    @Override
    public IConnection connection() {
        return AdChimneys.getInstance().getConnection();
    }
    
}
