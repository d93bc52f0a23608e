// Stand-in for Minecraft's SoundSource: the volume category of a sound; only the constants the mods use.
package net.minecraft.sounds;

public enum SoundSource
{
    BLOCKS, NEUTRAL, PLAYERS
}
