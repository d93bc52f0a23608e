/*
 * Defines a beneficial mob effect that does nothing when it ticks. Its colour is read from the
 * built-in carbon pollutant rather than fixed at construction.
 */
package com.dranonor.minecraft.mods.adpother.effects;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.entities.ForgeEffect;
import com.dranonor.minecraft.mods.adpother.init.Pollutants;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class RespiratorEffect extends ForgeEffect {
    
    
    public RespiratorEffect() {
        super(MobEffectCategory.BENEFICIAL, ColorARGB.DEFAULT);
    }
    
    @Override
    public int getColor() {
        // The default colour given to the constructor is ignored, because the colour is looked up
        // again on every call.
        return Pollutants.BuiltIn.CARBON.get().getColor().getARGB();
    }
    
    @Override
    public boolean applyEffectTick(LivingEntity living, int amplifier) {
        return true;
    }
}
