// Stand-in for NeoForge's PlayerTickEvent: before (Pre) and after (Post) a player's tick (game bus). Not abstract
// here, so a listener may take every player tick event.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class PlayerTickEvent extends Event
{
    private final Player player;

    protected PlayerTickEvent(final Player player)
    {
        this.player = player;
    }

    public Player getEntity() { return player; }

    public static class Pre extends PlayerTickEvent
    {
        public Pre(final Player player) { super(player); }
    }

    public static class Post extends PlayerTickEvent
    {
        public Post(final Player player) { super(player); }
    }
}
