// Stand-in for Minecraft's DefaultedMappedRegistry: the mapped registry behind a DefaultedRegistry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T>
{
    public DefaultedMappedRegistry(final ResourceKey<? extends Registry<T>> key) { super(key); }
}
