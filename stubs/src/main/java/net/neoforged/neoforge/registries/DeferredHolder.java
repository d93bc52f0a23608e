// Stand-in for NeoForge's DeferredHolder: the handle of an object registered under a key, read from its registry.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T>
{
    protected final ResourceKey<R> key;

    protected DeferredHolder(final ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(final ResourceKey<R> key) { return new DeferredHolder<>(key); }

    @Override
    @SuppressWarnings("unchecked")
    public T get()
    {
        // The registry is looked up again on every call. NeoForge's DeferredHolder instead binds
        // and keeps the holder it finds.
        final T value = (T) BuiltInRegistries.<R>lookup(ResourceKey.createRegistryKey(key.registry())).get((net.minecraft.resources.ResourceLocation) key.location());
        if(value == null) throw new NullPointerException("Not registered yet: " + key);
        return value;
    }

    @Override
    public R value() { return get(); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    public Identifier getId() { return key.location(); }

    public ResourceKey<R> getKey() { return key; }
}
