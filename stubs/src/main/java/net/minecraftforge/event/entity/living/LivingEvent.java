// Stand-in for Forge's LivingEvent: something happens to a living entity; LivingTickEvent is posted each tick
// (game bus and static BUS).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LivingEvent extends Event
{
    private final LivingEntity entity;

    protected LivingEvent(final LivingEntity entity)
    {
        this.entity = entity;
    }

    public LivingEntity getEntity() { return entity; }

    public static class LivingTickEvent extends LivingEvent
    {
        public static final EventBus<LivingTickEvent> BUS = EventBus.create(LivingTickEvent.class);

        public LivingTickEvent(final LivingEntity entity) { super(entity); }
    }
}
