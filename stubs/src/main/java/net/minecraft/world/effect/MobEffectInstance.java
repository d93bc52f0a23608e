// Stand-in for Minecraft's MobEffectInstance: an effect applied for a time at a strength; only the members the mods call.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance
{
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;

    public MobEffectInstance(final MobEffect effect, final int duration, final int amplifier, final boolean ambient, final boolean visible)
    {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffectInstance(final net.minecraft.core.Holder<MobEffect> effect, final int duration)
    {
        this(effect.value(), duration, 0, false, true);
    }

    public MobEffectInstance(final net.minecraft.core.Holder<MobEffect> effect, final int duration, final int amplifier, final boolean ambient, final boolean visible)
    {
        this(effect.value(), duration, amplifier, ambient, visible);
    }

    /**
     * showIcon is dropped here, while the game keeps it for the effect's icon on screen.
     */
    public MobEffectInstance(final net.minecraft.core.Holder<MobEffect> effect, final int duration, final int amplifier, final boolean ambient,
                             final boolean visible, final boolean showIcon)
    {
        this(effect.value(), duration, amplifier, ambient, visible);
    }

    public MobEffect getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean isAmbient() { return ambient; }

    public boolean isVisible() { return visible; }

    /** One game tick on the entity: the effect acts on the ticks it chooses; false once the time has run out. */
    public boolean tick(final LivingEntity entity)
    {
        // A duration of -1 ends at once here, while the game treats -1 as infinite and keeps the
        // effect.
        if(duration > 0)
        {
            if(effect.isDurationEffectTick(duration, amplifier))
                effect.applyEffectTick(entity, amplifier);
            duration--;
        }
        return duration > 0;
    }

    public MobEffectInstance(final net.minecraft.core.Holder<MobEffect> effect, final int duration, final int amplifier)
    {
        this(effect, duration, amplifier, false, true);
    }
}
