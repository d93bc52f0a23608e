// Stand-in for Forge's FMLJavaModLoadingContext: what a Forge mod's constructor gets: its mod bus group and config
// registration. The stand-in keeps one config system for every loader (NeoForge's ModConfig), so Forge configs go
// through it too; their load and reload events are posted on the mod's bus group.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class FMLJavaModLoadingContext
{
    private final String modId;
    private final BusGroup modBusGroup;

    public FMLJavaModLoadingContext(final String modId, final BusGroup modBusGroup)
    {
        this.modId = modId;
        this.modBusGroup = modBusGroup;
    }

    public String getModId()
    {
        return modId;
    }

    public BusGroup getModBusGroup()
    {
        return modBusGroup;
    }

    public void registerConfig(final ModConfig.Type type, final IConfigSpec spec)
    {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, modId, modId + "-" + type.extension() + ".toml",
            (config, reloading) ->
            {
                if (reloading) ModConfigEvent.Reloading.getBus(modBusGroup).post(new ModConfigEvent.Reloading(config));
                else ModConfigEvent.Loading.getBus(modBusGroup).post(new ModConfigEvent.Loading(config));
            }));
    }
}
