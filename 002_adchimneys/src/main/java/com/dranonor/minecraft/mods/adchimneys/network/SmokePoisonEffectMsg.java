/*
 * Network message that names one living entity by its id and, when handled, gives it a four-second
 * poison effect if it is allowed to be poisoned. Whether it can be depends on the entity's
 * category: players, NPCs, hostile mobs or others. Each category is switched on or off in the
 * smoke config. Players and NPCs are also spared when any equipped item's name suggests protective
 * gear.
 */
package com.dranonor.minecraft.mods.adchimneys.network;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.entities.BaseEntity;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.Strings;

public class SmokePoisonEffectMsg extends AbstractNetMsg<SmokePoisonEffectMsg> {

    /**
     * Taken from entity.getId() and looked up again in handle, so it only means something in the
     * level it came from.
     */
    public int entityID;

    public SmokePoisonEffectMsg() {}

    public IConnection connection() {
        return AdChimneys.getInstance().getConnection();
    }

    @Override
    public SmokePoisonEffectMsg create() {
        // Returns a new empty message whose entityID stays 0 until it is set.
        return new SmokePoisonEffectMsg();
    }

    public SmokePoisonEffectMsg(LivingEntity entity) {
        this.entityID = entity.getId();
    }

    public void handle(Level level, Player player) {
        // If no entity has that id, or it is not a LivingEntity, the message does nothing.
        if (level.getEntity(entityID) instanceof LivingEntity entity && canBePoisoned(entity)) {
            // Four seconds are converted to server ticks by GameTime, and the result is cut to an
            // int.
            final int duration = (int) GameTime.inServerTicks(CommonTime.Interval.seconds(4.0));
            entity.addEffect(new MobEffectInstance(MobEffects.POISON, duration));
        }
    }

    protected boolean canBePoisoned(LivingEntity entity) {
        // Depends on the config
        if (entity instanceof Player){
            return Smoke.poisonPlayers.get() && !hasProtection(entity);
        }
        else if (entity instanceof Npc){
            return Smoke.poisonNPCs.get() && !hasProtection(entity);
        }
        // Only players and NPCs are checked for protective gear. Every other entity is judged by
        // hostility and the matching config flag alone.
        return BaseEntity.isHostileMob(entity) ? Smoke.poisonHostileMobs.get() : Smoke.poisonAnimals.get();
    }

    protected boolean hasProtection(LivingEntity entity) {
        for (ItemStack itemStack : BaseEntity.getEquipmentOn(entity)) {
            // Entities wearing a mask or similar gear are safe from the smoke.
            final String itemString = itemStack.getItem().toString();
            // Matches any of these words anywhere in the item's toString, ignoring case. For
            // example, an item named "Diving_Helmet" counts because it contains "diving".
            if (Strings.CI.containsAny(itemString,
                "mask", "respirator", "hazmat", "diving", "scuba", "meka", "space", "composite")) {
                return true;
            }
        }
        // An entity with no equipment, or with no matching item, is unprotected.
        return false;
    }
}
