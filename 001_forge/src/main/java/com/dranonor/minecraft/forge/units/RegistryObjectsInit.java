/*
 * Declares registry objects by name through an inner instance of the init package's
 * RegistryObjectsInit. Each declared object is wrapped in a DeferredHolder whose get delegates to
 * it. Holders are kept by name in declaration order, so streamAll and mapAll list them as
 * declared. The overloads that take a source holder derive a new object under that holder's path.
 */
package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.registries.IRegistryObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The NeoForge-era form of init.RegistryObjectsInit: the same declared objects (registered by the mod's
 * start on every loader), handed out as DeferredHolders; an object is made on the first get of its holder.
 */
public class RegistryObjectsInit<T>
{
    protected final AbstractForgeMod mod;
    public final ResourceKey<? extends Registry<T>> registryKey;
    private final Objects objects;
    /**
     * Insertion-ordered; registering a name a second time replaces the earlier holder in this map.
     */
    private final Map<String, DeferredHolder<T, ? extends T>> holders = new LinkedHashMap<>();

    public RegistryObjectsInit(final AbstractForgeMod mod, final ResourceKey<? extends Registry<T>> registryKey)
    {
        this.mod = mod;
        this.registryKey = registryKey;
        this.objects = new Objects(mod, registryKey);
    }

    public RegistryObjectsInit(final AbstractForgeMod mod, final Registry<T> registry)
    {
        this(mod, registry.key());
    }

    /**
     * The init.RegistryObjectsInit the objects are declared to.
     */
    private final class Objects extends com.dranonor.minecraft.forge.init.RegistryObjectsInit<T>
    {
        Objects(final AbstractForgeMod mod, final ResourceKey<? extends Registry<T>> registryKey)
        {
            super(mod, registryKey);
        }

        <V extends T> IRegistryObject<V> add(final String name, final Function<ResourceKey<T>, ? extends T> factory)
        {
            return register(name, factory);
        }
    }

    //==================================================================================================================
    // Declaring

    public <V extends T> DeferredHolder<T, V> register(final String name, final Function<String, ? extends V> factory)
    {
        // The inner factory ignores the registry key it is given and passes the name to the
        // caller's factory instead.
        final IRegistryObject<V> object = objects.add(name, key -> factory.apply(name));
        @SuppressWarnings("unchecked")
        final DeferredHolder<T, V> holder = new DeferredHolder<>((ResourceKey<T>) object.getKey())
        {
            @Override
            public V get()
            {
                // get goes straight to the declared object rather than through DeferredHolder's
                // own lookup.
                return object.get();
            }
        };
        holders.put(name, holder);
        return holder;
    }

    public <V extends T> DeferredHolder<T, V> register(final String name, final Supplier<? extends V> factory)
    {
        return register(name, n -> factory.get());
    }

    /**
     * An object made from another registered one, under its name (an item of a block, the codec of a feature).
     */
    public <F, V extends T> DeferredHolder<T, V> register(final DeferredHolder<? super F, F> source, final Function<F, ? extends V> factory)
    {
        // The new object takes the source's path as its name (an item under its block's name, for
        // example), and it reads the source only when the new object is made.
        return register(source.getId().getPath(), () -> factory.apply(source.get()));
    }

    public <F, V extends T> DeferredHolder<T, V> register(final DeferredHolder<? super F, F> source, final BiFunction<String, F, ? extends V> factory)
    {
        final String name = source.getId().getPath();
        // The name is taken once and handed both to register and to the factory.
        return register(name, () -> factory.apply(name, source.get()));
    }

    public UnitConfig createConfig(final String name)
    {
        // Config files go in the mod's config directory under the given name.
        return UnitConfig.in(mod.getConfigsDir(), name);
    }

    //==================================================================================================================
    // Reading

    public AbstractForgeMod getMod()
    {
        return mod;
    }

    public Stream<T> streamAll()
    {
        // Calls get on every holder, so streaming makes any object that has not been made yet.
        return holders.values().stream().map(DeferredHolder::get);
    }

    public Map<String, DeferredHolder<T, ? extends T>> mapAll()
    {
        return java.util.Collections.unmodifiableMap(holders);
    }
}
