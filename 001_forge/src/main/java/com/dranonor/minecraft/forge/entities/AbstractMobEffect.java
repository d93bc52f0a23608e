package com.dranonor.minecraft.forge.entities;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.GameTime;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * A mob effect of the given color; each tick of it on a living calls applyEffectTick.
 */
public abstract class AbstractMobEffect extends MobEffect
{
    protected AbstractMobEffect(final MobEffectCategory category, final ColorARGB color)
    {
        super(category, color.getARGB());
    }

    /**
     * An instance of the effect lasting the interval (amplifier 0, not ambient).
     */
    public static MobEffectInstance createInstance(final Holder<MobEffect> effect, final CommonTime.Interval duration, final boolean showParticles)
    {
        return new MobEffectInstance(effect, (int) GameTime.inServerTicks(duration), 0, false, showParticles);
    }

    /**
     * Whether the effect stays on the living.
     */
    @Override
    public abstract boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier);
}
