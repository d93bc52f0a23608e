package com.dranonor.minecraft.forge.tiles;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

/**
 * The menu of a block entity's inventory (of type T, its slots added first) and of the player's inventory.
 */
public abstract class AbstractTileMenu<T extends ITileInventory<?>> extends AbstractContainerMenu
{
    protected final PlayerMainInvWrapper playerInventory;
    private final T tileInventory;

    protected AbstractTileMenu(final MenuType<?> type, final int id, final Inventory playerInventory, final T tileInventory)
    {
        super(type, id);
        this.playerInventory = new PlayerMainInvWrapper(playerInventory);
        this.tileInventory = tileInventory;
    }

    public T getTileInventory()
    {
        return tileInventory;
    }

    /**
     * The player's 27 main slots in 3 rows from (x, y), then the hotbar 58 pixels below.
     */
    public AbstractTileMenu<T> addPlayerSlots(final int x, final int y)
    {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new SlotItemHandler(playerInventory, 9 + col + row * 9, x + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new SlotItemHandler(playerInventory, col, x + col * 18, y + 58));
        return this;
    }

    /**
     * A tile stack moves to the player's slots, a player's stack to the tile's slots.
     */
    @Override
    public ItemStack m_7648_(final Player player, final int index)
    {
        final Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        final ItemStack stack = slot.getItem();
        final ItemStack copy = stack.copy();
        final int size = ((TileInventory<?>) tileInventory).getSlots();
        if (index < size ? !moveItemStackTo(stack, size, slots.size(), true) : !moveItemStackTo(stack, 0, size, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean m_6875_(final Player player)
    {
        return true;
    }
}
