// Stand-in for Minecraft's SynchedEntityData: an entity's values kept in step between server and clients; only the members the mods call.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData
{
    /** Last id given out per entity class; a subclass's ids follow its superclass's. */
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(final Entity entity)
    {
        this.entity = entity;
    }

    public static <T> EntityDataAccessor<T> defineId(final Class<? extends Entity> entityClass, final EntityDataSerializer<T> serializer)
    {
        int id = 0;
        for(Class<?> c = entityClass; c != null; c = c.getSuperclass())
            if(ENTITY_ID_POOL.containsKey(c))
            {
                id = ENTITY_ID_POOL.get(c) + 1;
                break;
            }
        ENTITY_ID_POOL.put(entityClass, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public static <T> EntityDataAccessor<T> m_135353_(final Class<? extends Entity> entityClass, final EntityDataSerializer<T> serializer)
    {
        return defineId(entityClass, serializer);
    }

    /** Gives the value its starting value; each id is defined once per entity. */
    public <T> void define(final EntityDataAccessor<T> accessor, final T value)
    {
        if(values.containsKey(accessor.id()))
            throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + " in " + entity.getClass());
        values.put(accessor.id(), value);
    }

    public <T> void m_135372_(final EntityDataAccessor<T> accessor, final T value) { define(accessor, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(final EntityDataAccessor<T> accessor)
    {
        if(!values.containsKey(accessor.id()))
            throw new IllegalStateException("Undefined data " + accessor.id() + " in " + entity.getClass());
        return (T) values.get(accessor.id());
    }

    public <T> T m_135370_(final EntityDataAccessor<T> accessor) { return get(accessor); }

    public <T> void set(final EntityDataAccessor<T> accessor, final T value)
    {
        get(accessor);
        values.put(accessor.id(), value);
    }

    public <T> void m_135381_(final EntityDataAccessor<T> accessor, final T value) { set(accessor, value); }

    /** Defines the values of a new entity (the 1.20.5+ form of define). */
    public static class Builder
    {
        private final SynchedEntityData data;

        public Builder(final SynchedEntityData data) { this.data = data; }

        public <T> Builder define(final EntityDataAccessor<T> accessor, final T value)
        {
            data.define(accessor, value);
            return this;
        }
    }
}
