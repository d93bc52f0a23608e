// Stand-in for Forge's ModList: the mods that were loaded.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ModList
{
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static ModList get()
    {
        return INSTANCE;
    }

    public boolean isLoaded(final String modId)
    {
        return "minecraft".equals(modId) || loaded.contains(modId);
    }

    /** Called by the stand-in's launcher for each mod it loads. */
    public void add(final String modId)
    {
        loaded.add(modId);
    }
}
