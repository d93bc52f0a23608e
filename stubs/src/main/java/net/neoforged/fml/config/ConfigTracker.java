// Stand-in for NeoForge's ConfigTracker: every registered config, loaded from the config folder by the launcher.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigTracker
{
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new CopyOnWriteArrayList<>();

    private ConfigTracker() {}

    public void trackConfig(final ModConfig config)
    {
        configs.add(config);
    }

    public List<ModConfig> configs()
    {
        return List.copyOf(configs);
    }

    /** Loads (or, with reloading, reads again) every config of the given type from the folder. */
    public void loadConfigs(final ModConfig.Type type, final Path configDir, final boolean reloading)
    {
        for (ModConfig config : configs)
        {
            if (config.getType() == type && (reloading || !config.isLoaded())) config.load(configDir, reloading);
        }
    }

    /** Loads one config now (as Forge Config API Port does when a config is registered). */
    public void loadConfig(final ModConfig config, final Path configDir)
    {
        config.load(configDir, false);
    }
}
