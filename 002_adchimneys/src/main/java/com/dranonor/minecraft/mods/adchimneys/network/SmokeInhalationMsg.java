/*
 * A network message carrying one entity ID; when handled, the entity is looked up in the receiving
 * level and passed to SmokeInhalation.tryAffect. create returns a fresh empty instance, and
 * connection routes through the mod's shared connection.
 */
package com.dranonor.minecraft.mods.adchimneys.network;

import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.smoke.SmokeInhalation;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SmokeInhalationMsg extends AbstractNetMsg<SmokeInhalationMsg> {
    
    public int entityID;
    
    
    // Dummy constructor
    public SmokeInhalationMsg() {}
    
    
    // Originating message constructor
    public SmokeInhalationMsg(final LivingEntity living) {
        // Only the numeric ID is stored and resolved again on receipt; an ID the level does not
        // know gives null from getEntity, which fails both instanceof checks, so nothing happens.
        this.entityID = living.getId();
    }
    
    
    // New message creation
    @Override
    public SmokeInhalationMsg create() {
        return new SmokeInhalationMsg();
    }
    
    
    // Handle message
    @Override
    public void handle(final Level level, final Player player) {
        final var entity = level.getEntity(entityID);
        // entity should be not a player or the message player entity
        if (entity instanceof Player && entity != player) return;
        else if (entity instanceof final LivingEntity living) {
            SmokeInhalation.tryAffect(living);
        }
    }
    
    
    @Override
    public IConnection connection() {
        return AdChimneys.getInstance().getConnection();
    }
    
}
