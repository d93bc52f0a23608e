// Stand-in for NeoForge's ItemTooltipEvent: an item's tooltip lines were made; listeners may add to them (game bus).
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.Event;

/**
 * NeoForge's ItemTooltipEvent extends PlayerEvent; this one extends Event directly, so it cannot
 * be handled as a PlayerEvent.
 */
public class ItemTooltipEvent extends Event
{
    private final ItemStack itemStack;
    @Nullable
    private final Player player;
    private final List<Component> toolTip;
    private final TooltipFlag flags;
    private final Item.TooltipContext context;

    public ItemTooltipEvent(final ItemStack itemStack, @Nullable final Player player, final List<Component> toolTip,
                            final TooltipFlag flags, final Item.TooltipContext context)
    {
        this.itemStack = itemStack;
        this.player = player;
        this.toolTip = toolTip;
        this.flags = flags;
        this.context = context;
    }

    public ItemStack getItemStack() { return itemStack; }

    @Nullable
    public Player getEntity() { return player; }

    public List<Component> getToolTip() { return toolTip; }

    public TooltipFlag getFlags() { return flags; }

    public Item.TooltipContext getContext() { return context; }
}
