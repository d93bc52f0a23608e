// Stand-in for DataFixerUpper's DynamicOps: the data format (for instance NBT tags) a codec reads and writes.
package com.mojang.serialization;

public interface DynamicOps<T>
{
    T emptyMap();

    /** The map with the entry added (a copy). */
    T set(T map, String key, T value);

    /** The entry of the map, or null. */
    T get(T map, String key);
}
