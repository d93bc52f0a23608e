// Stand-in for Forge's SlotItemHandler: a menu slot showing one slot of an item handler.
package net.minecraftforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot
{
    /** The slot reads and writes the handler, so the container it is built on holds nothing. */
    private static final Container EMPTY = new Container()
    {
        @Override public int getContainerSize() { return 0; }
        @Override public ItemStack getItem(final int slot) { return ItemStack.EMPTY; }
        @Override public void setItem(final int slot, final ItemStack stack) {}
        @Override public void setChanged() {}
    };

    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(final IItemHandler itemHandler, final int index, final int x, final int y)
    {
        super(EMPTY, index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    public IItemHandler getItemHandler() { return itemHandler; }

    @Override
    public ItemStack m_7993_() { return itemHandler.getStackInSlot(index); }

    @Override
    public void m_5852_(final ItemStack stack)
    {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        setChanged();
    }

    @Override
    public boolean m_5857_(final ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(index, stack); }

    @Override
    public int m_5866_(final ItemStack stack) { return Math.min(itemHandler.getSlotLimit(index), stack.getMaxStackSize()); }
}
