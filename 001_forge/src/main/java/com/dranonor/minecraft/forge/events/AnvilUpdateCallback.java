package com.dranonor.minecraft.forge.events;

import com.dranonor.common.ValueHolder;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Fabric: the items in an anvil changed; a listener may set the result and its costs in the holders.
 */
@FunctionalInterface
public interface AnvilUpdateCallback
{
    Event<AnvilUpdateCallback> EVENT = EventFactory.createArrayBacked(AnvilUpdateCallback.class,
        listeners -> (player, left, right, result, xpCost, repairCost) ->
        {
            for (AnvilUpdateCallback listener : listeners) listener.onAnvilUpdate(player, left, right, result, xpCost, repairCost);
        });

    void onAnvilUpdate(Player player, ItemStack left, ItemStack right, ValueHolder<ItemStack> result,
                       ValueHolder<Integer> xpCost, ValueHolder<Integer> repairCost);
}
