// Stand-in for Forge's LevelEvent: a level was loaded or unloaded (game bus and static BUS).
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LevelEvent extends Event
{
    private final LevelAccessor level;

    protected LevelEvent(final LevelAccessor level)
    {
        this.level = level;
    }

    public LevelAccessor getLevel() { return level; }

    public static class Load extends LevelEvent
    {
        public static final EventBus<Load> BUS = EventBus.create(Load.class);

        public Load(final LevelAccessor level) { super(level); }
    }

    public static class Unload extends LevelEvent
    {
        public static final EventBus<Unload> BUS = EventBus.create(Unload.class);

        public Unload(final LevelAccessor level) { super(level); }
    }
}
