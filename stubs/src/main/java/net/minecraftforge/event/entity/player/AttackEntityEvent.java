// Stand-in for Forge's AttackEntityEvent: a player is about to attack an entity (game bus and static BUS).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class AttackEntityEvent extends Event
{
    public static final EventBus<AttackEntityEvent> BUS = EventBus.create(AttackEntityEvent.class);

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
