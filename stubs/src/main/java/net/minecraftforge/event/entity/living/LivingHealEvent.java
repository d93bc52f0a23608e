// Stand-in for Forge's LivingHealEvent: a living entity is about to heal; the amount may be changed (game bus and
// static BUS).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LivingHealEvent extends LivingEvent
{
    public static final EventBus<LivingHealEvent> BUS = EventBus.create(LivingHealEvent.class);

    private float amount;

    public LivingHealEvent(final LivingEntity entity, final float amount)
    {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() { return amount; }

    public void setAmount(final float amount) { this.amount = amount; }
}
