// Stand-in for NeoForge's LivingEntityUseItemEvent: a living entity finished using an item (eating, drinking...);
// the result stack may be replaced (game bus).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * NeoForge's event also has Start, Tick and Stop subclasses and a use duration; this stub has only
 * Finish and no duration.
 */
public abstract class LivingEntityUseItemEvent extends Event
{
    private final LivingEntity entity;
    private final ItemStack item;

    protected LivingEntityUseItemEvent(final LivingEntity entity, final ItemStack item)
    {
        this.entity = entity;
        this.item = item;
    }

    public LivingEntity getEntity() { return entity; }

    public ItemStack getItem() { return item; }

    public static class Finish extends LivingEntityUseItemEvent
    {
        private ItemStack result;

        public Finish(final LivingEntity entity, final ItemStack item, final ItemStack result)
        {
            super(entity, item);
            this.result = result;
        }

        public ItemStack getResultStack() { return result; }

        public void setResultStack(final ItemStack result) { this.result = result; }
    }
}
