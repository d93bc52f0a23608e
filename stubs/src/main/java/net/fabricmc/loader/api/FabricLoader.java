// Stand-in for Fabric Loader's FabricLoader: the side, the loaded mods and the game folders.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;

public final class FabricLoader
{
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Set<String> loadedMods = new LinkedHashSet<>();
    private EnvType environment = EnvType.SERVER;
    private Path gameDir = Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath();

    public static FabricLoader getInstance()
    {
        return INSTANCE;
    }

    public EnvType getEnvironmentType()
    {
        return environment;
    }

    public boolean isModLoaded(final String modId)
    {
        // Only "minecraft" and the ids passed to addLoadedMod count as loaded here. Fabric Loader
        // also reports its own id, "java" and every mod it found.
        return "minecraft".equals(modId) || loadedMods.contains(modId);
    }

    public Path getGameDir()
    {
        return gameDir;
    }

    public Path getConfigDir()
    {
        return gameDir.resolve("config");
    }

    //==================================================================================================================
    // Set by the stand-in's launcher.

    public void setup(final EnvType environment, final Path gameDir)
    {
        this.environment = environment;
        this.gameDir = gameDir.toAbsolutePath();
    }

    public void addLoadedMod(final String modId)
    {
        loadedMods.add(modId);
    }
}
