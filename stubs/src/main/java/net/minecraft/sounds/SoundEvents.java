// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mods play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents
{
    public static final SoundEvent f_11675_ = create("item.armor.equip_generic");
    public static final SoundEvent f_11983_ = create("block.glass.break");
    public static final SoundEvent f_11985_ = create("block.glass.hit");
    public static final SoundEvent f_276624_ = create("item.brush.brushing.generic");

    private SoundEvents() { }

    /**
     * Unlike the game, which registers each sound in its registry, this stub registers nothing.
     */
    private static SoundEvent create(final String name) { return SoundEvent.createVariableRangeEvent(new ResourceLocation(name)); }

    public static final SoundEvent ARMOR_EQUIP_LEATHER = create("item.armor.equip_leather");

    public static final SoundEvent BEE_LOOP = create("entity.bee.loop");

    public static final SoundEvent ENDER_DRAGON_FLAP = create("entity.ender_dragon.flap");

    public static final SoundEvent PLAYER_BREATH = create("entity.player.breath");
}
