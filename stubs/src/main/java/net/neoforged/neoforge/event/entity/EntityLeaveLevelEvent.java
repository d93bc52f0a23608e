// Stand-in for NeoForge's EntityLeaveLevelEvent: an entity is removed from a level (game bus).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class EntityLeaveLevelEvent extends Event
{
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
