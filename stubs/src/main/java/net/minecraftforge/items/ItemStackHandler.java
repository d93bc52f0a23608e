// Stand-in for Forge's ItemStackHandler: an item handler over a list of stacks, saved as NBT; only the members the mods call.
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.INBTSerializable;

public class ItemStackHandler implements IItemHandlerModifiable, INBTSerializable<CompoundTag>
{
    protected List<ItemStack> stacks;

    public ItemStackHandler(final int size)
    {
        this(new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)));
    }

    /** Works on the given list (of fixed size) itself. */
    protected ItemStackHandler(final List<ItemStack> stacks)
    {
        this.stacks = stacks;
    }

    @Override
    public int getSlots() { return stacks.size(); }

    @Override
    public ItemStack getStackInSlot(final int slot) { return stacks.get(slot); }

    @Override
    public void setStackInSlot(final int slot, final ItemStack stack)
    {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public int getSlotLimit(final int slot) { return 64; }

    @Override
    public boolean isItemValid(final int slot, final ItemStack stack) { return true; }

    /** A slot takes stacks of its item and tag only, up to its limit and the item's stack size. */
    @Override
    public ItemStack insertItem(final int slot, final ItemStack stack, final boolean simulate)
    {
        if(stack.isEmpty() || !isItemValid(slot, stack))
            return stack;
        final ItemStack existing = stacks.get(slot);
        int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if(!existing.isEmpty())
        {
            if(!ItemStack.isSameItemSameTags(stack, existing))
                return stack;
            room -= existing.getCount();
        }
        if(room <= 0)
            return stack;
        final int moved = Math.min(room, stack.getCount());
        if(!simulate)
        {
            // Always stores a fresh copy, whereas Forge grows the stored stack in place or, when
            // the slot was empty and everything fits, stores the caller's stack itself.
            stacks.set(slot, withCount(stack, existing.getCount() + moved));
            onContentsChanged(slot);
        }
        return withCount(stack, stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(final int slot, final int amount, final boolean simulate)
    {
        final ItemStack existing = stacks.get(slot);
        final int taken = Math.min(amount, Math.min(existing.getCount(), existing.getMaxStackSize()));
        if(taken <= 0)
            return ItemStack.EMPTY;
        if(!simulate)
        {
            stacks.set(slot, withCount(existing, existing.getCount() - taken));
            onContentsChanged(slot);
        }
        // Always a copy, whereas Forge returns the stored stack object itself when the whole of it
        // is taken.
        return withCount(existing, taken);
    }

    private static ItemStack withCount(final ItemStack stack, final int count)
    {
        if(count <= 0)
            return ItemStack.EMPTY;
        final ItemStack copy = stack.copy();
        copy.setCount(count);
        return copy;
    }

    /** Called after a slot's content changed. */
    protected void onContentsChanged(final int slot) { }

    //==================================================================================================================
    // NBT: {Size, Items: [{Slot, ...stack}]}, empty slots left out.

    @Override
    public CompoundTag serializeNBT()
    {
        final ListTag items = new ListTag();
        for(int slot = 0; slot < stacks.size(); slot++)
            if(!stacks.get(slot).isEmpty())
            {
                final CompoundTag item = new CompoundTag();
                item.putInt("Slot", slot);
                stacks.get(slot).save(item);
                items.add(item);
            }
        final CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        tag.putInt("Size", stacks.size());
        return tag;
    }

    @Override
    public void deserializeNBT(final CompoundTag tag)
    {
        // Without a Size entry the current stacks stay and only the listed slots are overwritten,
        // whereas Forge empties every slot first; no onLoad call follows, unlike Forge.
        if(tag.contains("Size"))
            stacks = new ArrayList<>(Collections.nCopies(tag.getInt("Size"), ItemStack.EMPTY));
        final ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for(int i = 0; i < items.size(); i++)
        {
            final CompoundTag item = items.getCompound(i);
            final int slot = item.getInt("Slot");
            if(slot >= 0 && slot < stacks.size())
                stacks.set(slot, ItemStack.of(item));
        }
    }
}
