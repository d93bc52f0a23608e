/*
 * A base for mob effects: the colour comes from a ColorARGB, instances are built from a time
 * interval, and m_6584_ returns true on ticks whose remaining count is a multiple of
 * getUpdateInterval.
 */
package com.dranonor.minecraft.forge.entities;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.GameTime;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public abstract class ForgeEffect extends MobEffect
{
    protected ForgeEffect(MobEffectCategory type, ColorARGB liquidColor)
    {
        super(type, liquidColor.getARGB());
    }

    public abstract void m_6742_(LivingEntity entity, int amplifier);

    public MobEffectInstance createInstance(CommonTime.Interval duration, boolean showParticles)
    {
        // Truncated to whole server ticks, and the amplifier is always 0.
        int ticks = (int) GameTime.inServerTicks(duration);
        return new MobEffectInstance(this, ticks, 0, false, showParticles);
    }

    public boolean m_6584_(int ticksLeft, int amplifier)
    {
        // With interval 5, this is true at 100, 95 and 90 ticks left. An interval of 0 throws
        // ArithmeticException.
        return ticksLeft % getUpdateInterval() == 0;
    }

    public int getUpdateInterval()
    {
        return 5;
    }
}
