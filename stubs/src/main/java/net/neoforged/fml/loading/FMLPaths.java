// Stand-in for NeoForge's FMLPaths: the game folder and the config folder in it.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths
{
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(final String relative)
    {
        this.relative = relative;
    }

    /** Sets every path under the game folder (by the stand-in's launcher). */
    public static void loadAbsolutePaths(final Path gameDir)
    {
        for (FMLPaths path : values()) path.absolute = gameDir.resolve(path.relative).toAbsolutePath().normalize();
    }

    public Path get()
    {
        if (absolute == null) loadAbsolutePaths(Path.of(System.getProperty("standin.gameDir", "run")));
        return absolute;
    }
}
