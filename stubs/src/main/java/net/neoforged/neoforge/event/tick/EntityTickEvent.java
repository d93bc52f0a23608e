// Stand-in for NeoForge's EntityTickEvent: before (Pre, may be cancelled to skip the tick) and after (Post) an
// entity's tick (game bus).
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class EntityTickEvent extends Event
{
    private final Entity entity;

    protected EntityTickEvent(final Entity entity)
    {
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }

    public static class Pre extends EntityTickEvent implements ICancellableEvent
    {
        public Pre(final Entity entity) { super(entity); }
    }

    public static class Post extends EntityTickEvent
    {
        public Post(final Entity entity) { super(entity); }
    }
}
