// Stand-in for Forge Config API Port's config callbacks on Fabric: per mod, a config was loaded or read again.
package fuzs.forgeconfigapiport.fabric.api.v5;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.neoforged.fml.config.ModConfig;

public final class ModConfigEvents
{
    private static final Map<String, Event<Loading>> LOADING = new ConcurrentHashMap<>();
    private static final Map<String, Event<Reloading>> RELOADING = new ConcurrentHashMap<>();

    private ModConfigEvents() {}

    public static Event<Loading> loading(final String modId)
    {
        return LOADING.computeIfAbsent(modId, id -> EventFactory.createArrayBacked(Loading.class,
            listeners -> config -> { for (Loading l : listeners) l.onModConfigLoading(config); }));
    }

    public static Event<Reloading> reloading(final String modId)
    {
        return RELOADING.computeIfAbsent(modId, id -> EventFactory.createArrayBacked(Reloading.class,
            listeners -> config -> { for (Reloading l : listeners) l.onModConfigReloading(config); }));
    }

    @FunctionalInterface
    public interface Loading { void onModConfigLoading(ModConfig config); }

    @FunctionalInterface
    public interface Reloading { void onModConfigReloading(ModConfig config); }
}
