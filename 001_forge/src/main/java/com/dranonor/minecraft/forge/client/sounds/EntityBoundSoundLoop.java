/*
 * The constructor copies the entity's position so the sound starts where the entity stands; tick,
 * which the sound engine calls each game tick, then copies it again until the entity dies or the
 * subclass's check ends the loop.
 */
package com.dranonor.minecraft.forge.client.sounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/**
 * A looping sound that follows an entity until it should stop (or the entity is gone).
 */
public abstract class EntityBoundSoundLoop<E extends Entity> extends AbstractTickableSoundInstance
{
    protected final E entity;

    protected EntityBoundSoundLoop(final SoundEvent sound, final SoundSource source, final E entity, final float volume, final float pitch, final int delay)
    {
        super(sound, source, entity.getRandom());
        this.entity = entity;
        this.volume = volume;
        this.pitch = pitch;
        this.delay = delay;
        this.looping = true;
        this.x = entity.getX();
        this.y = entity.getY();
        this.z = entity.getZ();
    }

    /**
     * Checked on every tick before the position is updated; returning true once stops the sound
     * for good.
     */
    public abstract boolean shouldStop();

    @Override
    public void tick()
    {
        if (!entity.isAlive() || shouldStop()) stop();
        else
        {
            x = entity.getX();
            y = entity.getY();
            z = entity.getZ();
        }
    }
}
