// Stand-in for Minecraft's player Inventory: 36 main slots (hotbar first), 4 armor slots and the offhand; only the members the mods call.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory
{
    public static final int INVENTORY_SIZE = 36;

    public final Player f_35978_;
    public final Player player;
    public final ItemStack[] items = filled(INVENTORY_SIZE);
    public final ItemStack[] armor = filled(4);
    public final ItemStack[] offhand = filled(1);
    /** Hotbar slot held in the main hand. */
    public int f_35977_;

    public Inventory(final Player player)
    {
        this.f_35978_ = player;
        this.player = player;
    }

    private static ItemStack[] filled(final int size)
    {
        final ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return stacks;
    }

    private List<ItemStack[]> compartments() { return List.of(items, armor, offhand); }

    public ItemStack getSelected() { return items[f_35977_]; }

    /** Ticks each stack: the main slots (the selected one as the main hand), then the armor and the offhand in their slots. */
    public void tick()
    {
        for(int i = 0; i < items.length; i++)
            if(!items[i].isEmpty()) items[i].inventoryTick(f_35978_.level(), f_35978_, i == f_35977_ ? EquipmentSlot.MAINHAND : null);
        for(final EquipmentSlot slot : EquipmentSlot.values())
        {
            final ItemStack stack = f_35978_.getItemBySlot(slot);
            if(slot != EquipmentSlot.MAINHAND && !stack.isEmpty()) stack.inventoryTick(f_35978_.level(), f_35978_, slot);
        }
    }

    public int getContainerSize() { return items.length + armor.length + offhand.length; }

    public int m_6643_() { return getContainerSize(); }

    /** Main slots, then armor, then offhand. */
    public ItemStack getItem(int slot)
    {
        for(ItemStack[] compartment : compartments())
        {
            if(slot < compartment.length)
                return compartment[slot];
            slot -= compartment.length;
        }
        return ItemStack.EMPTY;
    }

    public ItemStack m_8020_(final int slot) { return getItem(slot); }

    public void setItem(int slot, final ItemStack stack)
    {
        for(ItemStack[] compartment : compartments())
        {
            if(slot < compartment.length)
            {
                compartment[slot] = stack;
                return;
            }
            slot -= compartment.length;
        }
    }

    /** Holds a stack of the same item and tag, whatever the count. */
    public boolean contains(final ItemStack stack)
    {
        for(ItemStack[] compartment : compartments())
            for(ItemStack held : compartment)
                if(!held.isEmpty() && ItemStack.isSameItemSameTags(held, stack))
                    return true;
        return false;
    }

    public boolean m_36063_(final ItemStack stack) { return contains(stack); }


    /** Puts the stack in the first slot of the main slots that takes it (same item, or empty): false when none does. */
    public boolean add(final ItemStack stack)
    {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.length; i++)
            if (!items[i].isEmpty() && ItemStack.isSameItemSameComponents(items[i], stack) && items[i].getCount() < items[i].getMaxStackSize())
            {
                final int moved = Math.min(stack.getCount(), items[i].getMaxStackSize() - items[i].getCount());
                items[i].grow(moved);
                stack.shrink(moved);
                if (stack.isEmpty()) return true;
            }
        for (int i = 0; i < items.length; i++)
            if (items[i].isEmpty())
            {
                items[i] = stack.copy();
                stack.setCount(0);
                return true;
            }
        return false;
    }
}
