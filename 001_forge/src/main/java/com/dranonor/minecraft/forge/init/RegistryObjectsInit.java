package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.registries.IRegistryObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Objects of one game registry declared by a mod. Each register() call is recorded here, and every
 * init is recorded per mod, so the loader start can put them into the game registries later: the
 * objects are made on the first get() of their handle, not when they are declared.
 */
public class RegistryObjectsInit<T>
{
    private static final Map<String, List<RegistryObjectsInit<?>>> INITS = new LinkedHashMap<>();

    protected final IGameMod mod;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    private final Map<String, Entry<? extends T>> entries = new LinkedHashMap<>();

    public RegistryObjectsInit(final IGameMod mod, final ResourceKey<? extends Registry<T>> registryKey)
    {
        this.mod = mod;
        this.registryKey = registryKey;
        synchronized (INITS)
        {
            INITS.computeIfAbsent(mod.getId(), id -> new ArrayList<>()).add(this);
        }
    }

    public RegistryObjectsInit(final IGameMod mod, final Registry<T> registry)
    {
        this(mod, registry.key());
    }

    //==================================================================================================================
    // Declaring

    /**
     * The handle's type V is the one the caller declares: an entity type built from an inexact constructor
     * reference (EntityType.Builder.of(Holder::new, ..)) is only known as an EntityType of some entity.
     */
    @SuppressWarnings("unchecked")
    protected <V extends T> IRegistryObject<V> register(final String name, final Function<ResourceKey<T>, ? extends T> factory)
    {
        final ResourceKey<T> key = ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(mod.getId(), name));
        final Entry<V> entry = new Entry<>(key, k -> (V) factory.apply(k));
        entries.put(name, entry);
        return entry;
    }

    protected <V extends T> IRegistryObject<V> register(final String name, final Supplier<? extends T> factory)
    {
        return register(name, key -> factory.get());
    }

    //==================================================================================================================
    // Reading

    public IGameMod getMod()
    {
        return mod;
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey()
    {
        return registryKey;
    }

    /**
     * Every object in declaration order; this makes those not made yet.
     */
    public Stream<T> streamAll()
    {
        return entries.values().stream().map(Entry::get);
    }

    public Map<String, IRegistryObject<? extends T>> mapAll()
    {
        return Collections.unmodifiableMap(entries);
    }

    /**
     * Hands every declared object with its key to the loader, in declaration order.
     */
    public void forEachEntry(final BiConsumer<ResourceKey<T>, T> registration)
    {
        entries.values().forEach(entry -> registration.accept(entry.key, entry.get()));
    }

    /**
     * The inits a mod has built so far, in the order they were built.
     */
    public static List<RegistryObjectsInit<?>> getAll(final IGameMod mod)
    {
        synchronized (INITS)
        {
            return List.copyOf(INITS.getOrDefault(mod.getId(), List.of()));
        }
    }

    //==================================================================================================================
    // Handle

    private final class Entry<V extends T> implements IRegistryObject<V>
    {
        private final ResourceKey<T> key;
        private final Function<ResourceKey<T>, V> factory;
        private V value;

        private Entry(final ResourceKey<T> key, final Function<ResourceKey<T>, V> factory)
        {
            this.key = key;
            this.factory = factory;
        }

        @Override
        public synchronized V get()
        {
            if (value == null)
                value = factory.apply(key);
            return value;
        }

        @Override
        public ResourceKey<T> getKey()
        {
            return key;
        }

        @Override
        public String toString()
        {
            return key.toString();
        }
    }
}
