// Stand-in for NeoForge's LivingHealEvent: a living entity is about to heal; the amount may be changed, cancelling
// stops the heal (game bus).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingHealEvent extends Event implements ICancellableEvent
{
    private final LivingEntity entity;
    private float amount;

    public LivingHealEvent(final LivingEntity entity, final float amount)
    {
        this.entity = entity;
        this.amount = amount;
    }

    public LivingEntity getEntity() { return entity; }

    public float getAmount() { return amount; }

    public void setAmount(final float amount) { this.amount = amount; }
}
