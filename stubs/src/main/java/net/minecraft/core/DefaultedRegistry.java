// Stand-in for Minecraft's DefaultedRegistry: a registry with a default entry (blocks: air, items: air).
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T>
{
}
