// Stand-in for Minecraft's MobEffect: a status effect type with its colour and its periodic action; only the members the mods call.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect
{
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(final MobEffectCategory category, final int color)
    {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }

    public int getColor() { return color; }

    /** The effect's action on the entity, run on the ticks isDurationEffectTick allows: none by default. */
    public void applyEffectTick(final LivingEntity entity, final int amplifier) { m_6742_(entity, amplifier); }

    public void m_6742_(final LivingEntity entity, final int amplifier) { }

    /** The 1.21 form: runs the action; whether the effect stays. */
    public boolean applyEffectTick(final net.minecraft.server.level.ServerLevel level, final LivingEntity entity, final int amplifier) { applyEffectTick(entity, amplifier); return true; }

    /** Whether the action runs with this many ticks left: never by default. */
    public boolean isDurationEffectTick(final int ticksLeft, final int amplifier) { return m_6584_(ticksLeft, amplifier); }

    public boolean m_6584_(final int ticksLeft, final int amplifier) { return false; }
}
