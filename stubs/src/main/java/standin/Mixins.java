// Stand-in for the mixin weaving of the mod loaders (the stand-in weaves no mixins): a mixin applies when a mixin
// config that a loaded mod's metadata names for the loader the game runs on lists it (in "mixins", or in "client" or
// "server" for the side). At the injection point of an applied mixin, the stand-in's game method calls here what the
// mixin's handler calls: a static hook of the mod, or the invoker of a Fabric callback the mod declares.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.neoforged.fml.loading.FMLEnvironment;

public final class Mixins
{
    private Mixins() {}

    /** The mixin classes that apply, by loader, side and mods started. */
    private static final Map<List<Object>, Set<String>> APPLIED = new ConcurrentHashMap<>();
    private static final Map<List<Object>, Method> HOOKS = new ConcurrentHashMap<>();

    /** Whether the mixin (its class's full name) applies on the loader the game runs on. */
    public static boolean applied(final String mixin)
    {
        final String side = FMLEnvironment.dist.isClient() ? "client" : "server";
        return APPLIED.computeIfAbsent(List.of(ModLoading.current, side, ModLoading.started.size()), key -> read(ModLoading.current, side)).contains(mixin);
    }

    /**
     * At the injection point of the mixin: when it applies, calls the static method (by name and parameter types) of
     * the mod's class, as the mixin's handler does. @return the method's result, or null when the mixin doesn't apply
     */
    public static Object hook(final String mixin, final String owner, final String method, final Class<?>[] types, final Object... args)
    {
        if (!applied(mixin)) return null;
        return invoke(HOOKS.computeIfAbsent(List.of(owner, method, List.of(types)), key ->
        {
            try
            {
                return Class.forName(owner).getMethod(method, types);
            }
            catch (final ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        }), null, args);
    }

    /**
     * At the injection point of the mixin: when it applies, fires the Fabric callback held in the static field of the
     * mod's callback interface, as the mixin's handler does. @return what the callback's invoker returned, or null
     */
    public static Object callback(final String mixin, final String owner, final String field, final Object... args)
    {
        if (!applied(mixin)) return null;
        try
        {
            final Class<?> type = Class.forName(owner);
            final Object invoker = ((net.fabricmc.fabric.api.event.Event<?>) type.getField(field).get(null)).invoker();
            for (final Method method : type.getMethods())
                if (Modifier.isAbstract(method.getModifiers())) return invoke(method, invoker, args);
            throw new IllegalStateException(owner + " declares no callback method");
        }
        catch (final ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(final Method method, final Object target, final Object... args)
    {
        try
        {
            return method.invoke(target, args);
        }
        catch (final InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            if (e.getCause() instanceof Error error) throw error;
            throw new IllegalStateException(e.getCause());
        }
        catch (final IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The mixins that the configs named by the loader's metadata of the mods loaded (started, or libraries) list for the side. */
    private static Set<String> read(final ModLoading.Loader loader, final String side)
    {
        final Set<String> mixins = new HashSet<>();
        try
        {
            for (final Map.Entry<String, URL> mod : ModLoading.declaredMods(loader).entrySet())
            {
                if (!ModLoading.started.contains(mod.getKey()) && ModLoading.findEntryClass(loader, mod.getKey()) != null) continue;
                final URL metadata = mod.getValue();
                try (InputStreamReader in = new InputStreamReader(metadata.openStream(), StandardCharsets.UTF_8))
                {
                    if (loader == ModLoading.Loader.FABRIC)
                    {
                        final JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                        if (json.has("mixins")) for (final JsonElement config : json.getAsJsonArray("mixins"))
                            readConfig(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString(), side, mixins);
                    }
                    else
                    {
                        final List<Config> configs = new TomlParser().parse(in).getOrElse("mixins", List.of());
                        for (final Config config : configs) readConfig(config.get("config"), side, mixins);
                    }
                }
            }
        }
        catch (final IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return mixins;
    }

    private static void readConfig(final String name, final String side, final Set<String> mixins) throws IOException
    {
        try (InputStream in = Mixins.class.getClassLoader().getResourceAsStream(name))
        {
            if (in == null) throw new IOException("No mixin config " + name + " on the class path");
            final JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (final String list : new String[] { "mixins", side })
                if (config.has(list)) for (final JsonElement mixin : config.getAsJsonArray(list))
                    mixins.add(config.get("package").getAsString() + "." + mixin.getAsString());
        }
    }
}
