// Stand-in for Forge's EntityJoinLevelEvent: an entity is added to a level; cancelling keeps it out (game bus and
// static BUS).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class EntityJoinLevelEvent extends Event
{
    public static final EventBus<EntityJoinLevelEvent> BUS = EventBus.create(EntityJoinLevelEvent.class);

    private final Entity entity;
    private final Level level;

    public EntityJoinLevelEvent(final Entity entity, final Level level)
    {
        this.entity = entity;
        this.level = level;
    }

    public Entity getEntity() { return entity; }

    public Level getLevel() { return level; }
}
