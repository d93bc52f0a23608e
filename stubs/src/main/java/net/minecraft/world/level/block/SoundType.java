// Stand-in for Minecraft's SoundType: the sounds and their volume and pitch for a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds only break and place sounds; Minecraft's SoundType also carries step, hit and fall sounds.
 */
public class SoundType
{
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, sound("block.stone.break"), sound("block.stone.place"));
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, sound("block.glass.break"), sound("block.glass.place"));
    public static final SoundType METAL = new SoundType(1.0F, 1.5F, sound("block.metal.break"), sound("block.metal.place"));
    public static final SoundType f_56742_ = STONE;
    public static final SoundType f_56743_ = METAL;
    public static final SoundType f_56744_ = GLASS;
    public static final SoundType COPPER = new SoundType(1.0F, 1.0F, sound("block.copper.break"), sound("block.copper.place"));
    public static final SoundType CHAIN = new SoundType(1.0F, 1.0F, sound("block.chain.break"), sound("block.chain.place"));
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, sound("block.wood.break"), sound("block.wood.place"));

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    public SoundType(final float volume, final float pitch, final SoundEvent breakSound, final SoundEvent placeSound)
    {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    private static SoundEvent sound(final String name) { return SoundEvent.createVariableRangeEvent(new ResourceLocation(name)); }

    public float getVolume() { return volume; }

    public float m_56773_() { return getVolume(); }

    public float getPitch() { return pitch; }

    public float m_56774_() { return getPitch(); }

    public SoundEvent getBreakSound() { return breakSound; }

    public SoundEvent getPlaceSound() { return placeSound; }

    public SoundEvent m_56777_() { return getPlaceSound(); }
}
