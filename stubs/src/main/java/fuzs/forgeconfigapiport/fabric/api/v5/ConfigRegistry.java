// Stand-in for Forge Config API Port's config registry on Fabric: a mod registers its config specs (NeoForge's
// config system); the file is loaded at once, as the port does.
package fuzs.forgeconfigapiport.fabric.api.v5;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public final class ConfigRegistry
{
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();

    private ConfigRegistry() {}

    /** The config goes to "config/modid-type.toml"; its load and reload callbacks are ModConfigEvents'. */
    public ModConfig register(final String modId, final ModConfig.Type type, final IConfigSpec spec)
    {
        ModConfig config = new ModConfig(type, spec, modId, modId + "-" + type.extension() + ".toml", (loaded, reloading) ->
        {
            if (reloading) ModConfigEvents.reloading(modId).invoker().onModConfigReloading(loaded);
            else ModConfigEvents.loading(modId).invoker().onModConfigLoading(loaded);
        });
        ConfigTracker.INSTANCE.trackConfig(config);
        if (type != ModConfig.Type.SERVER) ConfigTracker.INSTANCE.loadConfig(config, FabricLoader.getInstance().getConfigDir());
        return config;
    }
}
