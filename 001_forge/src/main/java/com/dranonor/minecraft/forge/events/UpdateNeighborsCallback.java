/*
 * Fabric event for a block change that notifies its neighbours: EVENT's invoker passes the level,
 * the position and the skipped side to every registered listener in turn.
 */
package com.dranonor.minecraft.forge.events;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * Fabric: a block changed and tells its neighbours (all but the skipped side).
 */
@FunctionalInterface
public interface UpdateNeighborsCallback
{
    Event<UpdateNeighborsCallback> EVENT = EventFactory.createArrayBacked(UpdateNeighborsCallback.class,
        listeners -> (level, pos, skipDirection) ->
        {
            for (UpdateNeighborsCallback listener : listeners) listener.onUpdateNeighbors(level, pos, skipDirection);
        });

    /**
     * skipDirection may be null, so listeners must handle that case before using it.
     */
    void onUpdateNeighbors(Level level, BlockPos pos, @Nullable Direction skipDirection);
}
