/*
 * Lets Industrial Foregoing's mob crusher instant kills count as player kills for this mod's death
 * handling.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.mods.adpother.events.EntityEvents;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class IndustrialForegoing
{
    public static class MobCrusher
    {
        public static final void onEntityInstantKill(LivingEntity entity, Player player)
        {
            // The event is only a carrier: it is not posted here, and its entity, player-attack
            // damage source and cancel flag go straight to EntityEvents.onLivingDeath.
            LivingDeathEvent event = new LivingDeathEvent(entity, player.damageSources().playerAttack(player));
            EntityEvents.onLivingDeath(event.getEntity(), event.getSource(), event.isCanceled());
        }
    }


}
