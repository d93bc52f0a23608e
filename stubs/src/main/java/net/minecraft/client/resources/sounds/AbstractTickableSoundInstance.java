// Stand-in for Minecraft's AbstractTickableSoundInstance: a sound updated each tick until stopped.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance
{
    private boolean stopped;

    protected AbstractTickableSoundInstance(final SoundEvent sound, final SoundSource source, final RandomSource random) { super(sound, source, random); }

    public abstract void tick();

    public boolean isStopped() { return stopped; }

    protected final void stop() { stopped = true; }
}
