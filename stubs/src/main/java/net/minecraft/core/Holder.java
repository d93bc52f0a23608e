// Stand-in for Minecraft's Holder: a registry value together with its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T>
{
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean isBound() { return true; }

    default boolean m_203633_() { return isBound(); }

    default T m_203334_() { return value(); }

    /** A value held without a registry key. */
    static <T> Holder<T> direct(final T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T>
    {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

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
