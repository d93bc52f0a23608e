// Stand-in for Minecraft's Container: a fixed set of item stack slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container
{
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Tells the owner that the content changed. */
    void setChanged();

    default boolean canPlaceItem(final int slot, final ItemStack stack) { return true; }

    default int getMaxStackSize() { return 99; }
}
