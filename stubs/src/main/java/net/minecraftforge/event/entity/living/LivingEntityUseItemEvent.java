// Stand-in for Forge's LivingEntityUseItemEvent: a living entity finished using an item (game bus and static BUS).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LivingEntityUseItemEvent extends LivingEvent
{
    private final ItemStack item;

    /**
     * Forge's use-item events also carry the use duration; this stub keeps none.
     */
    protected LivingEntityUseItemEvent(final LivingEntity entity, final ItemStack item)
    {
        super(entity);
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    public static class Finish extends LivingEntityUseItemEvent
    {
        public static final EventBus<Finish> BUS = EventBus.create(Finish.class);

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
