/*
 * Declares two Fabric events, BEFORE and AFTER, each of which hands a player to every listener
 * registered on it, one after another; when no listener is registered, the empty default runs and
 * nothing happens.
 */
package com.dranonor.minecraft.mods.adpother.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.player.Player;

//. player tick callback
    @FunctionalInterface
public interface PlayerTickCallback
{
    //----------------------------------------------------------------
    Event<PlayerTickCallback>BEFORE=EventFactory.createArrayBacked(PlayerTickCallback.class,p->{},
        callbacks->player->{for(PlayerTickCallback callback:callbacks) callback.tick(player);});

    /**
     * AFTER keeps its own listener list apart from BEFORE, so a callback hears only the event it
     * was registered on; PlayerMixin fires this one at the end of a player's tick.
     */
    Event<PlayerTickCallback>AFTER=EventFactory.createArrayBacked(PlayerTickCallback.class,p->{},
        callbacks->player->{for(PlayerTickCallback callback:callbacks) callback.tick(player);});

    //----------------------------------------------------------------
    void tick(Player player);
}
