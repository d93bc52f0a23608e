// Stand-in for Minecraft's Holder: a registry value together with its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T>
{
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    /** A value registered under a key. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T>
    {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        /** The tags of the value's registry that hold it. */
        public java.util.stream.Stream<net.minecraft.tags.TagKey<T>> tags()
        {
            return net.minecraft.core.registries.BuiltInRegistries.<T>lookup(ResourceKey.<T>createRegistryKey(key.registry())).getTags(value);
        }

        public java.util.stream.Stream<net.minecraft.tags.TagKey<T>> m_203616_() { return tags(); }
    }
}
