// Stand-in for NeoForge's ModConfigEvent: a mod's config was loaded or read again (mod bus).
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;

public abstract class ModConfigEvent extends Event implements net.neoforged.fml.event.IModBusEvent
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
    }

    /**
     * Only loading and reloading exist here; NeoForge also has an Unloading event.
     */
    public static class Reloading extends ModConfigEvent
    {
        public Reloading(final ModConfig config) { super(config); }
    }
}
