// Stand-in for Minecraft's AnvilMenu: what an anvil makes of the two stacks put in it, and what that costs (levels, and
// the right stack's items used). The game's own repairs and enchantment merges are not stood in: the result is the one
// the loaders' listeners set (on Fabric, through the library's mixin at the head of createResult).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends ItemCombinerMenu
{
    private int cost;
    /** The right stack's items the result uses; 0 uses all of it. */
    public int repairItemCountCost;

    public AnvilMenu(final int containerId, final Inventory inventory)
    {
        super(null, containerId, inventory);
    }

    @Override
    public void createResult()
    {
        final ItemStack left = inputSlots.getItem(0), right = inputSlots.getItem(1);
        // At its head the library's mixin (Fabric) hands the inputs to its listeners: a result they set is the anvil's.
        final standin.GameEvents.AnvilResult fabric = standin.GameEvents.anvilResultInjection(player, left, right);
        final standin.GameEvents.AnvilResult result = fabric != null ? fabric : standin.GameEvents.anvilUpdate(player, left, right);
        resultSlots.setItem(0, result.output());
        setMaximumCost(result.xpCost());
        repairItemCountCost = result.materialCost();
    }

    public void setMaximumCost(final int cost) { this.cost = cost; }

    public int getCost() { return cost; }
}
