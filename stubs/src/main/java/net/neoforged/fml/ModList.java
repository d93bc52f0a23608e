// Stand-in for NeoForge's ModList: the mods that were loaded.
package net.neoforged.fml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ModList
{
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> containers = new ConcurrentHashMap<>();

    public static ModList get()
    {
        return INSTANCE;
    }

    public boolean isLoaded(final String modId)
    {
        return "minecraft".equals(modId) || containers.containsKey(modId);
    }

    public void forEachModContainer(final java.util.function.BiConsumer<String, ModContainer> action)
    {
        containers.forEach(action);
    }

    /** Called by the stand-in's launcher for each mod it loads. */
    public void add(final ModContainer container)
    {
        containers.put(container.getModId(), container);
    }
}
