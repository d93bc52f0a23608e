// Stand-in for Forge's IItemHandler: an inventory seen as numbered slots that take and give item stacks.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler extends net.neoforged.neoforge.items.IItemHandler
{
    int getSlots();

    /** The stack in the slot; not to be changed by the caller. */
    ItemStack getStackInSlot(int slot);

    /** Puts what fits of the stack into the slot and returns the rest (nothing changes when simulating). */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Takes up to amount items out of the slot and returns them (nothing changes when simulating). */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
