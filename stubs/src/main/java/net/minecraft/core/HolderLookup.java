// Stand-in for Minecraft's HolderLookup: registry lookups, and the Provider that hands out one per registry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> extends HolderGetter<T>
{
    interface Provider
    {
        <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry);
    }
}
