// Stand-in for Minecraft's Slot: one slot of a container shown in a menu. Methods that slot classes
// override are reached under both names: the Mojang-named method routes to the obfuscated one, which holds
// the default.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot
{
    public final Container container;
    private final int slot;
    public int index;
    public final int x;
    public final int y;

    public Slot(final Container container, final int slot, final int x, final int y)
    {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() { return m_7993_(); }

    public ItemStack m_7993_() { return container.getItem(slot); }

    public boolean hasItem() { return m_6657_(); }

    public boolean m_6657_() { return !getItem().isEmpty(); }

    public void set(final ItemStack stack) { m_5852_(stack); }

    public void m_5852_(final ItemStack stack)
    {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setChanged() { m_6654_(); }

    public void m_6654_() { container.setChanged(); }

    public boolean mayPlace(final ItemStack stack) { return m_5857_(stack); }

    public boolean m_5857_(final ItemStack stack) { return true; }

    public int getMaxStackSize(final ItemStack stack) { return m_5866_(stack); }

    public int m_5866_(final ItemStack stack) { return Math.min(64, stack.getMaxStackSize()); }

    public boolean mayPickup(final net.minecraft.world.entity.player.Player player) { return m_8010_(player); }

    public boolean m_8010_(final net.minecraft.world.entity.player.Player player) { return true; }
}
