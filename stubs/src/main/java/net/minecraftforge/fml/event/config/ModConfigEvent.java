// Stand-in for Forge's ModConfigEvent: a mod's config was loaded or read again (mod bus group).
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.neoforged.fml.config.ModConfig;

public abstract class ModConfigEvent
{
    private final ModConfig config;

    protected ModConfigEvent(final ModConfig config)
    {
        this.config = config;
    }

    public ModConfig getConfig()
    {
        return config;
    }

    public static class Loading extends ModConfigEvent
    {
        public Loading(final ModConfig config) { super(config); }

        public static EventBus<Loading> getBus(final BusGroup modBusGroup) { return EventBus.create(modBusGroup, Loading.class); }
    }

    public static class Reloading extends ModConfigEvent
    {
        public Reloading(final ModConfig config) { super(config); }

        public static EventBus<Reloading> getBus(final BusGroup modBusGroup) { return EventBus.create(modBusGroup, Reloading.class); }
    }
}
