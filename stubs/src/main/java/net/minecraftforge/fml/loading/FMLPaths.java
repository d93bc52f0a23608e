// Stand-in for Forge's FMLPaths: the game folder and the config folder in it (the same folders as NeoForge's).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths
{
    GAMEDIR(net.neoforged.fml.loading.FMLPaths.GAMEDIR),
    CONFIGDIR(net.neoforged.fml.loading.FMLPaths.CONFIGDIR);

    private final net.neoforged.fml.loading.FMLPaths same;

    FMLPaths(final net.neoforged.fml.loading.FMLPaths same)
    {
        this.same = same;
    }

    public Path get()
    {
        return same.get();
    }
}
