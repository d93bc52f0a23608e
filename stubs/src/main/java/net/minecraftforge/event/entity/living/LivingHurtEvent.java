// Stand-in for Forge's LivingHurtEvent: a living entity is about to take damage; the amount may be changed (game bus
// and static BUS).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LivingHurtEvent extends LivingEvent
{
    public static final EventBus<LivingHurtEvent> BUS = EventBus.create(LivingHurtEvent.class);

    private float amount;

    public LivingHurtEvent(final LivingEntity entity, final float amount)
    {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() { return amount; }

    public void setAmount(final float amount) { this.amount = amount; }
}
