// Stand-in for Minecraft's ValueInput: saved values read by key, each with a default or as an Optional.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;

public interface ValueInput
{
    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);

    ValueInput childOrEmpty(String key);

    Optional<String> getString(String key);

    String getStringOr(String key, String defaultValue);

    Optional<Integer> getInt(String key);

    int getIntOr(String key, int defaultValue);

    long getLongOr(String key, long defaultValue);

    float getFloatOr(String key, float defaultValue);

    double getDoubleOr(String key, double defaultValue);

    boolean getBooleanOr(String key, boolean defaultValue);

    /** The registries the values may refer to; null where none were given. */
    @Nullable
    HolderLookup.Provider lookup();
}
