// Stand-in for NeoForge's LevelEvent: a level was loaded or unloaded (game bus).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event
{
    private final LevelAccessor level;

    protected LevelEvent(final LevelAccessor level)
    {
        this.level = level;
    }

    public LevelAccessor getLevel() { return level; }

    public static class Load extends LevelEvent
    {
        public Load(final LevelAccessor level) { super(level); }
    }

    public static class Unload extends LevelEvent
    {
        public Unload(final LevelAccessor level) { super(level); }
    }
}
