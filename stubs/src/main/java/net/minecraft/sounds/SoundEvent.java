// Stand-in for Minecraft's SoundEvent: a named sound; only the members the mods call.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent
{
    private final ResourceLocation location;

    protected SoundEvent(final ResourceLocation location)
    {
        this.location = location;
    }

    /** A sound heard farther the louder it is played. */
    public static SoundEvent createVariableRangeEvent(final ResourceLocation location) { return new SoundEvent(location); }

    public ResourceLocation getLocation() { return location; }

    @Override
    public String toString() { return "SoundEvent[" + location + "]"; }
}
