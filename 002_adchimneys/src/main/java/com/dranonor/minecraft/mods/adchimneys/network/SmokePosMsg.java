/*
 * Carries a smoke outlet's position and its smoke settings (amount, intensity, scale and one
 * color). Handling rebuilds a Smoke from these fields and stores it with putClientOutlet in the
 * receiving level's smoke locations. create returns an empty instance, and connection uses the
 * mod's shared connection.
 */
package com.dranonor.minecraft.mods.adchimneys.network;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;
import com.dranonor.minecraft.mods.adchimneys.world.WorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SmokePosMsg extends AbstractNetMsg<SmokePosMsg> {
    
    public BlockPos pos;
    public float amount;
    public float intensity;
    public float scale;
    public ColorARGB color;
    
    
    // Dummy constructor
    public SmokePosMsg() {}
    
    
    // Originating message constructor
    public SmokePosMsg(final BlockPos pos, final Smoke smoke) {
        this.pos = pos;
        amount = smoke.getAmount();
        intensity = smoke.getIntensity();
        scale = smoke.getScale();
        // Only the first color, or a default, is kept, so a Smoke with several colors arrives with
        // just one.
        color = smoke.getFirstColorOrDefault();
    }
    
    
    // New message creation
    @Override
    public SmokePosMsg create() {
        return new SmokePosMsg();
    }
    
    
    // Handle message
    @Override
    public void handle(final Level level, final Player player) {
        // pos should be loaded
        if (!GameWorld.isBlockLoaded(level, pos)) return;
        // The Smoke here is a new object built from the four transferred values, not the sender's
        // instance; unloaded positions were dropped just above.
        final var smoke = new Smoke(amount, intensity, scale, color);
        // WorldData.getData(level) selects data per level, so the outlet is recorded in the level
        // where the message is handled.
        WorldData.getData(level).getSmokeLocations().putClientOutlet(pos, smoke);
    }
    
    
    @Override
    public IConnection connection() {
        return AdChimneys.getInstance().getConnection();
    }
    
}
