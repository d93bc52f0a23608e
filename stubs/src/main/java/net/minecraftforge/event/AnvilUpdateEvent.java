// Stand-in for Forge's AnvilUpdateEvent: the items in an anvil changed; a listener may set the output and its costs
// (game bus and static BUS).
package net.minecraftforge.event;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class AnvilUpdateEvent extends Event
{
    public static final EventBus<AnvilUpdateEvent> BUS = EventBus.create(AnvilUpdateEvent.class);

    private final ItemStack left;
    private final ItemStack right;
    @Nullable
    private final Player player;
    private ItemStack output;
    private long cost;
    private int materialCost;

    /**
     * Unlike Forge's event, no rename text from the anvil's name field is carried or offered to
     * listeners.
     */
    public AnvilUpdateEvent(final ItemStack left, final ItemStack right, @Nullable final Player player, final ItemStack output,
                            final long cost, final int materialCost)
    {
        this.left = left;
        this.right = right;
        this.player = player;
        this.output = output;
        this.cost = cost;
        this.materialCost = materialCost;
    }

    public ItemStack getLeft() { return left; }

    public ItemStack getRight() { return right; }

    @Nullable
    public Player getPlayer() { return player; }

    public ItemStack getOutput() { return output; }

    public void setOutput(final ItemStack output) { this.output = output; }

    public long getCost() { return cost; }

    public void setCost(final long cost) { this.cost = cost; }

    public int getMaterialCost() { return materialCost; }

    public void setMaterialCost(final int materialCost) { this.materialCost = materialCost; }
}
