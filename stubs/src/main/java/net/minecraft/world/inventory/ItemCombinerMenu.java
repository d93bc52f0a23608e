// Stand-in for Minecraft's ItemCombinerMenu: a menu in which a player puts two stacks (inputSlots) and takes what
// they make (resultSlots), computed by createResult. No screen: the stacks are put in and taken by code.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu extends AbstractContainerMenu
{
    protected final Player player;
    protected final Container inputSlots = new SimpleContainer(2);
    protected final Container resultSlots = new SimpleContainer(1);

    protected ItemCombinerMenu(@Nullable final MenuType<?> menuType, final int containerId, final Inventory inventory)
    {
        super(menuType, containerId);
        this.player = inventory.player;
    }

    /** The result of the two inputs, into resultSlots. */
    public abstract void createResult();

    /** Puts the two stacks in and computes what they make. */
    public void setInputs(final ItemStack left, final ItemStack right)
    {
        inputSlots.setItem(0, left);
        inputSlots.setItem(1, right);
        createResult();
    }

    public ItemStack getResult() { return resultSlots.getItem(0); }

    @Override
    public ItemStack m_7648_(final Player player, final int index) { return ItemStack.EMPTY; }

    @Override
    public boolean m_6875_(final Player player) { return true; }
}
