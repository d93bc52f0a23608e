// Stand-in for Forge's LivingDeathEvent: a living entity is about to die (game bus and static BUS).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LivingDeathEvent extends LivingEvent
{
    public static final EventBus<LivingDeathEvent> BUS = EventBus.create(LivingDeathEvent.class);

    private final DamageSource source;

    public LivingDeathEvent(final LivingEntity entity, final DamageSource source)
    {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() { return source; }
}
