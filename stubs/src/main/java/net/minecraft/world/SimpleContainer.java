// Stand-in for Minecraft's SimpleContainer: a container of a fixed number of slots, held in memory.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container
{
    private final ItemStack[] items;

    public SimpleContainer(final int size)
    {
        items = new ItemStack[size];
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() { return items.length; }

    @Override
    public ItemStack getItem(final int slot) { return items[slot]; }

    @Override
    public void setItem(final int slot, final ItemStack stack) { items[slot] = stack; }

    @Override
    public void setChanged() { }
}
