// Stand-in for Minecraft's ValueOutput: values saved by key.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/**
 * Lacks Minecraft's writers for lists, arrays and bytes.
 */
public interface ValueOutput
{
    <T> void store(String key, Codec<T> codec, T value);

    ValueOutput child(String key);

    void putString(String key, String value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putBoolean(String key, boolean value);

    void discard(String key);
}
