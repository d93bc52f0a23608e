// Stand-in for Minecraft's BootstrapContext: takes the entries a generator adds to a data-pack registry.
package net.minecraft.data.worldgen;

import net.minecraft.resources.ResourceKey;

@FunctionalInterface
public interface BootstrapContext<T>
{
    void register(ResourceKey<T> key, T value);
}
