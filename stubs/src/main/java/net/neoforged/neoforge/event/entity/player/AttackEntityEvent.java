// Stand-in for NeoForge's AttackEntityEvent: a player is about to attack an entity; cancelling stops it (game bus).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class AttackEntityEvent extends Event implements ICancellableEvent
{
    private final Player player;
    private final Entity target;

    public AttackEntityEvent(final Player player, final Entity target)
    {
        this.player = player;
        this.target = target;
    }

    public Player getEntity() { return player; }

    public Entity getTarget() { return target; }
}
