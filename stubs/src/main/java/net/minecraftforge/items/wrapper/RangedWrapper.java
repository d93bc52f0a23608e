// Stand-in for Forge's RangedWrapper: a run of slots of another item handler, seen as slots 0 and up.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class RangedWrapper implements IItemHandlerModifiable
{
    private final IItemHandlerModifiable compose;
    private final int minSlot;
    private final int maxSlot;

    /** Slots minSlot (included) to maxSlotExclusive of compose. */
    public RangedWrapper(final IItemHandlerModifiable compose, final int minSlot, final int maxSlotExclusive)
    {
        // No check that maxSlotExclusive exceeds minSlot, unlike Forge, which throws; here a
        // reversed range gives a negative slot count.
        this.compose = compose;
        this.minSlot = minSlot;
        this.maxSlot = maxSlotExclusive;
    }

    private boolean inRange(final int slot) { return slot >= 0 && slot < getSlots(); }

    @Override
    public int getSlots() { return maxSlot - minSlot; }

    @Override
    public ItemStack getStackInSlot(final int slot) { return inRange(slot) ? compose.getStackInSlot(minSlot + slot) : ItemStack.EMPTY; }

    @Override
    public ItemStack insertItem(final int slot, final ItemStack stack, final boolean simulate)
    {
        return inRange(slot) ? compose.insertItem(minSlot + slot, stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(final int slot, final int amount, final boolean simulate)
    {
        return inRange(slot) ? compose.extractItem(minSlot + slot, amount, simulate) : ItemStack.EMPTY;
    }

    @Override
    public void setStackInSlot(final int slot, final ItemStack stack)
    {
        if(inRange(slot))
            compose.setStackInSlot(minSlot + slot, stack);
    }

    @Override
    public int getSlotLimit(final int slot) { return inRange(slot) ? compose.getSlotLimit(minSlot + slot) : 0; }

    @Override
    public boolean isItemValid(final int slot, final ItemStack stack) { return inRange(slot) && compose.isItemValid(minSlot + slot, stack); }
}
