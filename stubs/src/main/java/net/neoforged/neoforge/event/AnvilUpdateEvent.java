// Stand-in for NeoForge's AnvilUpdateEvent: the items in an anvil changed; a listener may set the output and its
// costs (game bus).
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * NeoForge's event also carries the name typed into the anvil, read with getName; this one has no
 * name.
 */
public class AnvilUpdateEvent extends Event implements ICancellableEvent
{
    private final ItemStack left;
    private final ItemStack right;
    @Nullable
    private final Player player;
    private ItemStack output;
    private long xpCost;
    private int materialCost;

    public AnvilUpdateEvent(final ItemStack left, final ItemStack right, @Nullable final Player player, final ItemStack output,
                            final long xpCost, final int materialCost)
    {
        this.left = left;
        this.right = right;
        this.player = player;
        this.output = output;
        this.xpCost = xpCost;
        this.materialCost = materialCost;
    }

    public ItemStack getLeft() { return left; }

    public ItemStack getRight() { return right; }

    @Nullable
    public Player getPlayer() { return player; }

    public ItemStack getOutput() { return output; }

    public void setOutput(final ItemStack output) { this.output = output; }

    public long getXpCost() { return xpCost; }

    public void setXpCost(final long xpCost) { this.xpCost = xpCost; }

    public int getMaterialCost() { return materialCost; }

    public void setMaterialCost(final int materialCost) { this.materialCost = materialCost; }
}
