// Stand-in for Fabric API's ItemTooltipCallback: listeners add lines to an item's tooltip.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

@FunctionalInterface
public interface ItemTooltipCallback
{
    Event<ItemTooltipCallback> EVENT = EventFactory.createArrayBacked(ItemTooltipCallback.class,
        listeners -> (stack, context, flag, lines) ->
        {
            for (ItemTooltipCallback l : listeners) l.getTooltip(stack, context, flag, lines);
        });

    void getTooltip(ItemStack stack, Item.TooltipContext tooltipContext, TooltipFlag tooltipFlag, List<Component> lines);
}
