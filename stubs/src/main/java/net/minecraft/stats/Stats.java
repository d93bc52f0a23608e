// Stand-in for Minecraft's Stats: the statistic types the mods award.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats
{
    public static final StatType<Item> ITEM_BROKEN = new StatType<>();
    public static final StatType<Item> f_12983_ = ITEM_BROKEN;

    private Stats() { }
}
