// Stand-in for Minecraft's SoundManager: plays sound instances on the client; the stand-in keeps what was asked.
package net.minecraft.client.sounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;

public class SoundManager
{
    public final List<AbstractSoundInstance> played = new CopyOnWriteArrayList<>();

    public void play(final AbstractSoundInstance sound) { played.add(sound); }

    public void playDelayed(final AbstractSoundInstance sound, final int delay) { played.add(sound); }

    public void stop(final AbstractSoundInstance sound) { played.remove(sound); }
}
