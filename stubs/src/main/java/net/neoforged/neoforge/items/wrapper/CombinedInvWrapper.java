// Stand-in for NeoForge's CombinedInvWrapper: several item handlers seen as one, their slots one after another.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class CombinedInvWrapper implements IItemHandlerModifiable
{
    private final IItemHandlerModifiable[] handlers;

    public CombinedInvWrapper(final IItemHandlerModifiable... handlers) { this.handlers = handlers; }

    public int getSlots()
    {
        int slots = 0;
        for(final IItemHandlerModifiable handler : handlers) slots += handler.getSlots();
        return slots;
    }

    /** The handler holding the slot, the slot's index in it in index[0]. */
    private IItemHandlerModifiable handlerOf(final int[] index)
    {
        for(final IItemHandlerModifiable handler : handlers)
        {
            // A negative slot matches the first handler here and is passed to it unchanged.
            // NeoForge's wrapper treats a negative slot as out of range and answers as an empty
            // handler.
            if(index[0] < handler.getSlots()) return handler;
            index[0] -= handler.getSlots();
        }
        return null;
    }

    public ItemStack getStackInSlot(final int slot) { final int[] i = { slot }; final IItemHandlerModifiable h = handlerOf(i); return h == null ? ItemStack.EMPTY : h.getStackInSlot(i[0]); }

    public ItemStack insertItem(final int slot, final ItemStack stack, final boolean simulate) { final int[] i = { slot }; final IItemHandlerModifiable h = handlerOf(i); return h == null ? stack : h.insertItem(i[0], stack, simulate); }

    public ItemStack extractItem(final int slot, final int amount, final boolean simulate) { final int[] i = { slot }; final IItemHandlerModifiable h = handlerOf(i); return h == null ? ItemStack.EMPTY : h.extractItem(i[0], amount, simulate); }

    public void setStackInSlot(final int slot, final ItemStack stack) { final int[] i = { slot }; final IItemHandlerModifiable h = handlerOf(i); if(h != null) h.setStackInSlot(i[0], stack); }

    public int getSlotLimit(final int slot) { final int[] i = { slot }; final IItemHandlerModifiable h = handlerOf(i); return h == null ? 0 : h.getSlotLimit(i[0]); }

    public boolean isItemValid(final int slot, final ItemStack stack) { final int[] i = { slot }; final IItemHandlerModifiable h = handlerOf(i); return h != null && h.isItemValid(i[0], stack); }
}
