// Stand-in for NeoForge's LivingDeathEvent: a living entity is about to die; cancelling keeps it alive (game bus).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingDeathEvent extends Event implements ICancellableEvent
{
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingDeathEvent(final LivingEntity entity, final DamageSource source)
    {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() { return entity; }

    public DamageSource getSource() { return source; }
}
