// Stand-in for Forge Config API Port's config screen registry on Fabric: per mod, what makes its config screen from
// the screen it is opened from.
package fuzs.forgeconfigapiport.fabric.api.v5.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenFactoryRegistry
{
    public static final ConfigScreenFactoryRegistry INSTANCE = new ConfigScreenFactoryRegistry();

    private final Map<String, BiFunction<String, Screen, Screen>> factories = new ConcurrentHashMap<>();

    private ConfigScreenFactoryRegistry() {}

    /** The factory gets the mod id and the parent screen. */
    public void register(final String modId, final BiFunction<String, Screen, Screen> factory)
    {
        factories.put(modId, factory);
    }
}
