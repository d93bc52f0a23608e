// Stand-in for Minecraft's AbstractSoundInstance: a sound played at a place (no audio in the stand-in).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance
{
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    protected int delay;

    protected AbstractSoundInstance(final SoundEvent sound, final SoundSource source, final RandomSource random)
    {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    /**
     * Gives the field as set; Minecraft scales it by the resolved sound's volume.
     */
    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }

    public boolean isLooping() { return looping; }
}
