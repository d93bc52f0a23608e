// Stand-in for Forge's AnvilRepairEvent: a player took the result out of an anvil (game bus and static BUS).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class AnvilRepairEvent extends Event
{
    public static final EventBus<AnvilRepairEvent> BUS = EventBus.create(AnvilRepairEvent.class);

    private final Player player;
    private final ItemStack left;
    private final ItemStack right;
    private final ItemStack output;

    /**
     * Unlike Forge's event, no break chance is carried, so a listener cannot change the anvil's
     * damage here.
     */
    public AnvilRepairEvent(final Player player, final ItemStack left, final ItemStack right, final ItemStack output)
    {
        this.player = player;
        this.left = left;
        this.right = right;
        this.output = output;
    }

    public Player getEntity() { return player; }

    public ItemStack getLeft() { return left; }

    public ItemStack getRight() { return right; }

    public ItemStack getOutput() { return output; }
}
