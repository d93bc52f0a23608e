// Stand-in for Minecraft's ItemFrame: a hanging frame showing one item; only the members the mods call.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends HangingEntity
{
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(final EntityType<? extends ItemFrame> type, final Level level)
    {
        super(type, level);
    }

    public ItemStack getItem() { return item; }

    public ItemStack m_31822_() { return getItem(); }

    public void setItem(final ItemStack item) { this.item = item; }

    private int rotation;

    /** How far the shown item is turned (0..7). */
    public int getRotation() { return rotation; }

    public void setRotation(final int rotation) { this.rotation = Math.floorMod(rotation, 8); }
}
