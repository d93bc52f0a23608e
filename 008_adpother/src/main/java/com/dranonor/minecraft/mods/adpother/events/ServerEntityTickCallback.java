/*
 * Declares two Fabric events, BEFORE and AFTER, each of which passes an entity to all listeners
 * registered on it, in turn; with no listeners, the empty default invoker does nothing.
 */
package com.dranonor.minecraft.mods.adpother.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.Entity;

//. server entity tick callback
    @FunctionalInterface
public interface ServerEntityTickCallback
{
    //----------------------------------------------------------------
    Event<ServerEntityTickCallback>BEFORE=EventFactory.createArrayBacked(ServerEntityTickCallback.class,e->{},
        callbacks->entity->{for(ServerEntityTickCallback callback:callbacks) callback.tick(entity);});

    /**
     * AFTER has a listener list separate from BEFORE, so a callback must be registered on each
     * event it should hear; a listener that throws stops the ones after it in the loop.
     */
    Event<ServerEntityTickCallback>AFTER=EventFactory.createArrayBacked(ServerEntityTickCallback.class,e->{},
        callbacks->entity->{for(ServerEntityTickCallback callback:callbacks) callback.tick(entity);});

    //----------------------------------------------------------------
    void tick(Entity entity);
}
