/*
 * Fabric event for a living entity finishing the use of an item: EVENT's invoker passes the stack
 * and the entity to every registered listener in turn.
 */
package com.dranonor.minecraft.forge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Fabric: a living entity finished using an item (eating, drinking...).
 */
@FunctionalInterface
public interface ItemFinishUsingCallback
{
    Event<ItemFinishUsingCallback> EVENT = EventFactory.createArrayBacked(ItemFinishUsingCallback.class,
        listeners -> (stack, entity) ->
        {
            for (ItemFinishUsingCallback listener : listeners) listener.onFinishUsing(stack, entity);
        });

    /**
     * Each listener receives the same stack object.
     */
    void onFinishUsing(ItemStack stack, LivingEntity entity);
}
