// Stand-in for Minecraft's HolderGetter: looks up registered values by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T>
{
    Optional<T> get(ResourceKey<T> key);

    default Holder.Reference<T> getOrThrow(final ResourceKey<T> key)
    {
        return new Holder.Reference<>(key, get(key).orElseThrow(() -> new IllegalStateException("Missing " + key)));
    }
}
