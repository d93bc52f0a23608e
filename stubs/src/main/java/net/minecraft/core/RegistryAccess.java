// Stand-in for Minecraft's RegistryAccess: the registries of a running game. The stand-in's game has the built-in
// registries only.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider
{
    RegistryAccess BUILT_IN = new RegistryAccess()
    {
        @Override
        public <T> Registry<T> registryOrThrow(final ResourceKey<? extends Registry<? extends T>> registry)
        {
            return BuiltInRegistries.lookup(registry);
        }
    };

    <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> registry);

    /** The registry, or empty when the game has none under the key. */
    default <T> java.util.Optional<Registry<T>> lookup(final ResourceKey<? extends Registry<? extends T>> registry)
    {
        try
        {
            return java.util.Optional.of(registryOrThrow(registry));
        }
        catch (final IllegalArgumentException e)
        {
            return java.util.Optional.empty();
        }
    }

    default <T> java.util.Optional<Registry<T>> m_6632_(final ResourceKey<? extends Registry<? extends T>> registry) { return lookup(registry); }

    @Override
    default <T> HolderGetter<T> lookupOrThrow(final ResourceKey<? extends Registry<? extends T>> registry)
    {
        return this.<T>registryOrThrow(registry).asLookup();
    }
}
