// Stand-in for NeoForge's LevelTickEvent: before (Pre) and after (Post) a level's tick (game bus). Not abstract here,
// so a listener may take every level tick event.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class LevelTickEvent extends Event
{
    private final BooleanSupplier hasTime;
    private final Level level;

    protected LevelTickEvent(final BooleanSupplier hasTime, final Level level)
    {
        this.hasTime = hasTime;
        this.level = level;
    }

    public Level getLevel() { return level; }

    public boolean hasTime() { return hasTime.getAsBoolean(); }

    public static class Pre extends LevelTickEvent
    {
        public Pre(final BooleanSupplier hasTime, final Level level) { super(hasTime, level); }
    }

    public static class Post extends LevelTickEvent
    {
        public Post(final BooleanSupplier hasTime, final Level level) { super(hasTime, level); }
    }
}
