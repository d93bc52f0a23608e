/*
 * Defines a harmful effect that drains part of a living entity's maximum air on each tick. If a
 * drain would empty the air, it deals wither damage scaled by amplifier and leaves one unit of
 * air.
 */
package com.dranonor.minecraft.mods.adpother.effects;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.entities.ForgeEffect;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class SuffocationEffect extends ForgeEffect {
    
    
    public SuffocationEffect() {
        super(MobEffectCategory.HARMFUL, ColorARGB.from(0xFF6B8396));
    }
    
    @Override
    public boolean applyEffectTick(LivingEntity living, int amplifier) {
        float ratio;
        switch (amplifier) {
            case 0:
                ratio = 0.28F;
                break;
            case 1:
                ratio = 0.3F;
                break;
            default:
                ratio = 0.34F;
                break;
        }
        // The drain is truncated to an int. With a maximum of 300, amplifier 0 drains 84 and
        // amplifier 2 or higher drains 102.
        final float consume = living.getMaxAirSupply() * ratio;
        final int airSupply = living.getAirSupply();
        int newAirSupply = airSupply - (int) consume;
        // Air of 50 minus 84 gives -34, so the air is reset to 1 and damage follows. The reset
        // lets the next tick hit again, while air already at or below zero takes no damage.
        if (airSupply > 0 && newAirSupply <= 0) {
            newAirSupply = 1;
            float damage;
            switch (amplifier) {
                case 0:
                    damage = 0.1F;
                    break;
                case 1:
                    damage = 0.5F;
                    break;
                default:
                    damage = 1F;
                    break;
            }
            living.hurt(living.damageSources().wither(), damage);
        }
        living.setAirSupply(newAirSupply);
        return true;
    }
    
    @Override
    public int getUpdateInterval() {
        return 20;
    }
}
