// Stand-in for Forge's TickEvent: before (Pre) and after (Post) a level's or a player's tick (game bus and static BUS).
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class TickEvent extends Event
{
    /**
     * Unlike Forge's tick events, these carry no logical side, so a listener can tell client from
     * server only through the level's isClientSide().
     */
    public static class LevelTickEvent extends TickEvent
    {
        private final Level level;

        protected LevelTickEvent(final Level level)
        {
            this.level = level;
        }

        public Level level() { return level; }

        public static class Pre extends LevelTickEvent
        {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);

            public Pre(final Level level) { super(level); }
        }

        public static class Post extends LevelTickEvent
        {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            public Post(final Level level) { super(level); }
        }
    }

    public static class PlayerTickEvent extends TickEvent
    {
        private final Player player;

        protected PlayerTickEvent(final Player player)
        {
            this.player = player;
        }

        public Player player() { return player; }

        public static class Pre extends PlayerTickEvent
        {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);

            public Pre(final Player player) { super(player); }
        }

        public static class Post extends PlayerTickEvent
        {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            public Post(final Player player) { super(player); }
        }
    }
}
