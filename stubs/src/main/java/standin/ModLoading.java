// The loaders' part of starting a mod, as the stand-in does it: the mod's entry class is found from the metadata its
// loader reads (for NeoForge and Forge, the class in the same module annotated @Mod with the mod id, found by reading
// the class files as FML does; for Fabric, the "main" entrypoint of fabric.mod.json), constructed as the loader
// constructs it, then the loader's registration, config and setup events are posted. Further mods named beside it load
// with it as from one mods folder, each event going to every mod; the library declared on the class path (no entry
// class) loads alongside them, and on NeoForge and Forge each mod's @EventBusSubscriber classes are registered as it loads.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.Priority;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoading
{
    public enum Loader
    {
        NEOFORGE("META-INF/neoforge.mods.toml", "Lnet/neoforged/fml/common/Mod;"),
        FORGE("META-INF/mods.toml", "Lnet/minecraftforge/fml/common/Mod;"),
        FABRIC("fabric.mod.json", null);

        final String metadata;
        final String modAnnotation;

        Loader(final String metadata, final String modAnnotation)
        {
            this.metadata = metadata;
            this.modAnnotation = modAnnotation;
        }

        public static Loader byName(final String name)
        {
            return valueOf(name.toUpperCase(Locale.ROOT));
        }
    }

    private ModLoading() {}

    /** The loader the stand-in runs as (the last one a mod was started on). */
    public static Loader current = Loader.NEOFORGE;

    /** The mods started (by id), besides the libraries that load with them. */
    static final java.util.Set<String> started = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** On a data run, the folder the mods' data generators write into (the data event is posted after the start). */
    public static Path dataOutput;

    /**
     * Starts the mod as its loader does, with the further mods (besides) loaded beside it as from one mods folder;
     * the configs go to configDir.
     * @return the mod's entry object
     */
    public static Object start(final Loader loader, final String modId, final Path configDir, final String... besides) throws ReflectiveOperationException
    {
        current = loader;
        List<String> modIds = new ArrayList<>(List.of(modId));
        modIds.addAll(List.of(besides));
        started.addAll(modIds);
        List<Class<?>> entries = new ArrayList<>();
        for (String id : modIds)
        {
            String entry = findEntryClass(loader, id);
            if (entry == null) throw new IllegalArgumentException("The mod '" + id + "' has no entry class for " + loader.metadata);
            entries.add(Class.forName(entry));
        }
        loadAlongside(loader, modIds);
        switch (loader)
        {
            case NEOFORGE:
                return startNeoForge(entries, modIds, configDir);
            case FORGE:
                return startForge(entries, modIds, configDir);
            default:
                Object mod = null;
                for (int i = 0; i < entries.size(); i++)
                {
                    Object started = startFabric(entries.get(i), modIds.get(i));
                    if (mod == null) mod = started;
                }
                return mod;
        }
    }

    //==================================================================================================================
    // Finding the entry class

    /** The entry class that the loader's metadata names for the mod id, looked up on the class path; null for a mod with none. */
    public static String findEntryClass(final Loader loader, final String modId)
    {
        URL url = declaredMods(loader).get(modId);
        if (url == null) throw new IllegalArgumentException("No " + loader.metadata + " on the class path declares the mod '" + modId + "'");
        try
        {
            return loader == Loader.FABRIC ? fabricEntry(url) : annotatedEntry(loader, url, modId);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** The first "main" entrypoint of a fabric.mod.json, or null. */
    private static String fabricEntry(final URL url) throws IOException
    {
        JsonObject json;
        try (InputStream in = url.openStream())
        {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (!json.has("entrypoints") || !json.getAsJsonObject("entrypoints").has("main")) return null;
        JsonElement main = json.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0);
        return main.isJsonObject() ? main.getAsJsonObject().get("value").getAsString() : main.getAsString();
    }

    /** In the module whose mods.toml declares the mod id, the class annotated @Mod with that id, or null (a library). */
    private static String annotatedEntry(final Loader loader, final URL url, final String modId) throws IOException
    {
        List<String> entries = new ArrayList<>();
        try (ModuleRoot root = ModuleRoot.of(url, loader.metadata); Stream<Path> files = Files.walk(root.path))
        {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
            {
                String name = annotatedClass(Files.readAllBytes(file), loader.modAnnotation, modId);
                if (name != null) entries.add(name);
            }
        }
        if (entries.size() > 1)
        {
            throw new IllegalStateException(url + " declares the mod '" + modId + "' but its module holds " + entries.size()
                + " classes annotated @Mod(\"" + modId + "\"): " + entries);
        }
        return entries.isEmpty() ? null : entries.get(0);
    }

    /** The class's name when it carries the annotation with value modId, else null (read without loading it). */
    private static String annotatedClass(final byte[] bytes, final String annotation, final String modId)
    {
        String[] found = { null };
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9)
        {
            private String className;

            @Override
            public void visit(final int version, final int access, final String name, final String signature,
                              final String superName, final String[] interfaces)
            {
                className = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible)
            {
                if (!descriptor.equals(annotation)) return null;
                return new AnnotationVisitor(Opcodes.ASM9)
                {
                    @Override
                    public void visit(final String name, final Object value)
                    {
                        if ("value".equals(name) && modId.equals(value)) found[0] = className;
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found[0];
    }

    /** The folder or jar holding a metadata file. */
    private static final class ModuleRoot implements AutoCloseable
    {
        final Path path;
        private final FileSystem jar;

        private ModuleRoot(final Path path, final FileSystem jar)
        {
            this.path = path;
            this.jar = jar;
        }

        static ModuleRoot of(final URL metadata, final String metadataPath) throws IOException
        {
            try
            {
                URI uri = metadata.toURI();
                if ("jar".equals(uri.getScheme()))
                {
                    String jarUri = uri.toString().substring(0, uri.toString().indexOf("!/"));
                    FileSystem jar = FileSystems.newFileSystem(URI.create(jarUri), Map.of());
                    return new ModuleRoot(jar.getPath("/"), jar);
                }
                Path path = Path.of(uri);
                for (int i = metadataPath.split("/").length; i > 0; i--) path = path.getParent();
                return new ModuleRoot(path, null);
            }
            catch (URISyntaxException e)
            {
                throw new IOException(e);
            }
        }

        @Override
        public void close() throws IOException
        {
            if (jar != null) jar.close();
        }
    }

    //==================================================================================================================
    // Starting it

    /**
     * NeoForge: each mod's constructor may take its mod bus, its container and the side, in any order; then each
     * lifecycle event goes to every mod's bus in turn.
     */
    private static Object startNeoForge(final List<Class<?>> entries, final List<String> modIds, final Path configDir) throws ReflectiveOperationException
    {
        List<IEventBus> modBuses = new ArrayList<>();
        List<Object> mods = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++)
        {
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modIds.get(i), modBus);
            ModList.get().add(container);
            mods.add(construct(entries.get(i), Map.of(IEventBus.class, modBus, ModContainer.class, container, Dist.class, FMLEnvironment.dist)));
            subscribe(Loader.NEOFORGE, modIds.get(i), modBus);
            modBuses.add(modBus);
        }
        Consumer<Event> post = event -> modBuses.forEach(modBus -> modBus.post(event));
        for (Registry<?> registry : registriesInOrder()) post.accept(new RegisterEvent(registry.key(), registry));
        post.accept(new RegisterCapabilitiesEvent());
        // A client starting: its extensions of the registered items, before the mods' setup.
        if (FMLEnvironment.dist.isClient()) post.accept(new net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent());
        loadConfigs(configDir);
        post.accept(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist.isClient())
        {
            // The client setup, and the client's resources: its particle providers and baked models.
            post.accept(new FMLClientSetupEvent());
            post.accept(new RegisterParticleProvidersEvent());
            post.accept(new ModelEvent.ModifyBakingResult(BlockRenderDispatcher.bakeModels(), net.minecraft.client.renderer.entity.ItemRenderer.bakeModels()));
        }
        post.accept(new FMLLoadCompleteEvent());
        if (dataOutput != null) post.accept(new GatherDataEvent(new PackOutput(dataOutput), CompletableFuture.completedFuture(RegistryAccess.BUILT_IN)));
        return mods.get(0);
    }

    /** Forge: each mod's constructor takes its loading context (or nothing); then as on NeoForge. */
    private static Object startForge(final List<Class<?>> entries, final List<String> modIds, final Path configDir) throws ReflectiveOperationException
    {
        List<BusGroup> modBusGroups = new ArrayList<>();
        List<Object> mods = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++)
        {
            BusGroup modBusGroup = BusGroup.create(modIds.get(i));
            net.minecraftforge.fml.ModList.get().add(modIds.get(i));
            mods.add(construct(entries.get(i), Map.of(FMLJavaModLoadingContext.class, new FMLJavaModLoadingContext(modIds.get(i), modBusGroup))));
            subscribe(Loader.FORGE, modIds.get(i), modBusGroup);
            modBusGroups.add(modBusGroup);
        }
        for (Registry<?> registry : registriesInOrder())
        {
            for (BusGroup modBusGroup : modBusGroups)
                net.minecraftforge.registries.RegisterEvent.getBus(modBusGroup).post(new net.minecraftforge.registries.RegisterEvent(registry.key(), registry));
        }
        loadConfigs(configDir);
        for (BusGroup modBusGroup : modBusGroups)
            net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent.getBus(modBusGroup).post(new net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent());
        if (FMLEnvironment.dist.isClient())
        {
            var models = BlockRenderDispatcher.bakeModels();
            var itemModels = net.minecraft.client.renderer.entity.ItemRenderer.bakeModels();
            for (BusGroup modBusGroup : modBusGroups)
            {
                net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent.getBus(modBusGroup).post(new net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent());
                net.minecraftforge.client.event.RegisterParticleProvidersEvent.getBus(modBusGroup).post(new net.minecraftforge.client.event.RegisterParticleProvidersEvent());
                net.minecraftforge.client.event.ModelEvent.ModifyBakingResult.getBus(modBusGroup).post(new net.minecraftforge.client.event.ModelEvent.ModifyBakingResult(models, itemModels));
            }
        }
        for (BusGroup modBusGroup : modBusGroups)
            net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent.getBus(modBusGroup).post(new net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent());
        if (dataOutput != null)
        {
            for (BusGroup modBusGroup : modBusGroups)
                net.minecraftforge.data.event.GatherDataEvent.getBus(modBusGroup)
                    .post(new net.minecraftforge.data.event.GatherDataEvent(new PackOutput(dataOutput), CompletableFuture.completedFuture(RegistryAccess.BUILT_IN)));
        }
        return mods.get(0);
    }

    /** Fabric: the entrypoint is made with its no-argument constructor, then onInitialize runs. */
    private static Object startFabric(final Class<?> entry, final String modId) throws ReflectiveOperationException
    {
        FabricLoader.getInstance().addLoadedMod(modId);
        Object mod = entry.getConstructor().newInstance();
        ((ModInitializer) mod).onInitialize();
        return mod;
    }

    /** Uses the constructor whose every parameter type is one of the given arguments' (the one with most, first). */
    private static Object construct(final Class<?> entry, final Map<Class<?>, Object> arguments) throws ReflectiveOperationException
    {
        List<Constructor<?>> constructors = new ArrayList<>(List.of(entry.getConstructors()));
        constructors.sort((a, b) -> b.getParameterCount() - a.getParameterCount());
        for (Constructor<?> constructor : constructors)
        {
            Class<?>[] types = constructor.getParameterTypes();
            if (!arguments.keySet().containsAll(List.of(types))) continue;
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) values[i] = arguments.get(types[i]);
            return constructor.newInstance(values);
        }
        throw new NoSuchMethodException(entry.getName() + " has no constructor taking " + arguments.keySet());
    }

    /** Blocks first, then items, then the other registries (a block item needs its block). */
    private static List<Registry<?>> registriesInOrder()
    {
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.registries());
        registries.remove(BuiltInRegistries.BLOCK);
        registries.remove(BuiltInRegistries.ITEM);
        registries.add(0, BuiltInRegistries.ITEM);
        registries.add(0, BuiltInRegistries.BLOCK);
        return registries;
    }

    private static void loadConfigs(final Path configDir)
    {
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, configDir, false);
        if (FMLEnvironment.dist.isClient()) ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, configDir, false);
    }

    //==================================================================================================================
    // The loaders' @EventBusSubscriber classes (NeoForge and Forge)

    /**
     * The libraries the loader's metadata declares on the class path (the mods with no entry class: the library,
     * "forgeendertech") load before the started mods, as the game loads the mods of its folder: on NeoForge and Forge
     * each gets its container (its own mod bus) and its subscribers; it has no mod-bus listener, so the lifecycle
     * events go to the started mods' buses only. Other mods on the class path load only when started (modIds).
     */
    private static void loadAlongside(final Loader loader, final List<String> modIds) throws ReflectiveOperationException
    {
        if (loader == Loader.FABRIC) return;
        for (String id : declaredMods(loader).keySet())
        {
            if (modIds.contains(id) || findEntryClass(loader, id) != null) continue;
            if (loader == Loader.FORGE)
            {
                net.minecraftforge.fml.ModList.get().add(id);
                subscribe(loader, id, BusGroup.create(id));
            }
            else
            {
                IEventBus modBus = BusBuilder.builder().build();
                ModList.get().add(new ModContainer(id, modBus));
                subscribe(loader, id, modBus);
            }
        }
    }

    /** Each mod id that the loader's metadata files on the class path declare, with its metadata file. */
    static Map<String, URL> declaredMods(final Loader loader)
    {
        Map<String, URL> mods = new LinkedHashMap<>();
        try
        {
            for (URL url : Collections.list(ModLoading.class.getClassLoader().getResources(loader.metadata)))
            {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))
                {
                    if (loader == Loader.FABRIC)
                    {
                        mods.putIfAbsent(JsonParser.parseReader(in).getAsJsonObject().get("id").getAsString(), url);
                        continue;
                    }
                    List<Config> declared = new TomlParser().parse(in).getOrElse("mods", List.of());
                    for (Config mod : declared) mods.putIfAbsent(mod.get("modId"), url);
                }
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /**
     * As the loader does when it loads a mod: the classes of the mod's module annotated with the loader's
     * @EventBusSubscriber for this mod (modid; empty for the module's own) and this side have their static
     * @SubscribeEvent methods listen on the game bus, or on the mod's bus (modBus: NeoForge's IEventBus, Forge's
     * BusGroup): on NeoForge for the mod-bus events (IModBusEvent), on Forge for the classes with bus = MOD.
     */
    private static void subscribe(final Loader loader, final String modId, final Object modBus) throws ReflectiveOperationException
    {
        Map<String, Map<String, Object>> subscribers;
        try (ModuleRoot root = ModuleRoot.of(declaredMods(loader).get(modId), loader.metadata))
        {
            subscribers = annotatedClasses(root.path, loader == Loader.FORGE
                ? "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;" : "Lnet/neoforged/fml/common/EventBusSubscriber;");
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, Map<String, Object>> subscriber : subscribers.entrySet())
        {
            Map<String, Object> values = subscriber.getValue();
            Object target = values.getOrDefault("modid", "");
            if (!modId.equals("".equals(target) ? modId : target)) continue;
            if (values.containsKey("value") && !((List<?>) values.get("value")).contains(FMLEnvironment.dist.name())) continue;
            Class<?> type = Class.forName(subscriber.getKey());
            if (loader == Loader.FORGE && !"MOD".equals(values.get("bus"))) MinecraftForge.EVENT_BUS.register(type);
            else for (Method method : type.getMethods()) listen(method, modBus);
        }
    }

    /** A subscriber's static listener method, on the bus its event goes to (see subscribe). */
    @SuppressWarnings("unchecked")
    private static void listen(final Method method, final Object modBus) throws ReflectiveOperationException
    {
        if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) return;
        Class<?> event = method.getParameterTypes()[0];
        net.neoforged.bus.api.SubscribeEvent neo = method.getAnnotation(net.neoforged.bus.api.SubscribeEvent.class);
        net.minecraftforge.eventbus.api.SubscribeEvent forge = method.getAnnotation(net.minecraftforge.eventbus.api.SubscribeEvent.class);
        if (modBus instanceof IEventBus neoModBus && neo != null)
        {
            Consumer<Event> call = e -> invoke(method, e);
            (IModBusEvent.class.isAssignableFrom(event) ? neoModBus : NeoForge.EVENT_BUS).addListener(neo.priority(), neo.receiveCanceled(), (Class<Event>) event, call);
        }
        else if (modBus instanceof BusGroup group && forge != null)
        {
            byte priority = new byte[] { Priority.HIGHEST, Priority.HIGH, Priority.NORMAL, Priority.LOW, Priority.LOWEST }[forge.priority().ordinal()];
            ((EventBus<Object>) event.getMethod("getBus", BusGroup.class).invoke(null, group)).addListener(priority, e -> invoke(method, e));
        }
    }

    private static void invoke(final Method method, final Object event)
    {
        try
        {
            method.invoke(null, event);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        catch (InvocationTargetException e)
        {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            if (e.getCause() instanceof Error error) throw error;
            throw new IllegalStateException(e.getCause());
        }
    }

    /** The classes under root carrying the annotation (read without loading them), each with the values set in it. */
    private static Map<String, Map<String, Object>> annotatedClasses(final Path root, final String annotation) throws IOException
    {
        Map<String, Map<String, Object>> classes = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(root))
        {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator)
            {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9)
                {
                    private String className;

                    @Override
                    public void visit(final int version, final int access, final String name, final String signature,
                                      final String superName, final String[] interfaces)
                    {
                        className = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible)
                    {
                        if (!descriptor.equals(annotation)) return null;
                        Map<String, Object> values = new LinkedHashMap<>();
                        classes.put(className, values);
                        return annotationValues(values::put);
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        }
        return classes;
    }

    /** Hands on an annotation's values: enum constants by name, arrays as lists. */
    private static AnnotationVisitor annotationValues(final BiConsumer<String, Object> put)
    {
        return new AnnotationVisitor(Opcodes.ASM9)
        {
            @Override
            public void visit(final String name, final Object value)
            {
                put.accept(name, value);
            }

            @Override
            public void visitEnum(final String name, final String descriptor, final String value)
            {
                put.accept(name, value);
            }

            @Override
            public AnnotationVisitor visitArray(final String name)
            {
                List<Object> list = new ArrayList<>();
                put.accept(name, list);
                return annotationValues((n, value) -> list.add(value));
            }
        };
    }
}
