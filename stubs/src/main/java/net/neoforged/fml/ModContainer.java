// Stand-in for NeoForge's ModContainer: one loaded mod, with its mod bus and its configs.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

public class ModContainer
{
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(final String modId, final IEventBus eventBus)
    {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId()
    {
        return modId;
    }

    public IEventBus getEventBus()
    {
        return eventBus;
    }

    /** The config goes to the file "modid-type.toml"; its load and reload events are posted on this mod's bus. */
    public void registerConfig(final ModConfig.Type type, final IConfigSpec spec)
    {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    public void registerConfig(final ModConfig.Type type, final IConfigSpec spec, final String fileName)
    {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, modId, fileName, (config, reloading) ->
            eventBus.post(reloading ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config))));
    }
}
