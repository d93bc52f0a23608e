// Stand-in for Forge's EntityLeaveLevelEvent: an entity is removed from a level (game bus and static BUS).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class EntityLeaveLevelEvent extends Event
{
    public static final EventBus<EntityLeaveLevelEvent> BUS = EventBus.create(EntityLeaveLevelEvent.class);

    private final Entity entity;
    private final Level level;

    public EntityLeaveLevelEvent(final Entity entity, final Level level)
    {
        this.entity = entity;
        this.level = level;
    }

    public Entity getEntity() { return entity; }

    public Level getLevel() { return level; }
}
