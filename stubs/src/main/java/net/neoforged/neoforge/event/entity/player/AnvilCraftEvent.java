// Stand-in for NeoForge's AnvilCraftEvent: Post is posted after a player took the result out of an anvil (game bus).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class AnvilCraftEvent extends Event
{
    private final Player player;
    private final ItemStack left;
    private final ItemStack right;
    private final ItemStack output;

    protected AnvilCraftEvent(final Player player, final ItemStack left, final ItemStack right, final ItemStack output)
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

    public static class Post extends AnvilCraftEvent
    {
        public Post(final Player player, final ItemStack left, final ItemStack right, final ItemStack output)
        {
            super(player, left, right, output);
        }
    }
}
