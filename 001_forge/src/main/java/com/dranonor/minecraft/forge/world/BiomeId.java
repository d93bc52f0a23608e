/*
 * Wraps an optional biome location so that a biome, or no biome, can serve as a map key (as in the
 * per-level wind map) and be written as text. EMPTY is the only instance without a location, so it
 * equals only itself, and it prints as an empty string.
 */
package com.dranonor.minecraft.forge.world;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Names a biome by its resource location; EMPTY stands for no biome (the default wind's).
 */
public final class BiomeId
{
    public static final BiomeId EMPTY = new BiomeId(null);

    @Nullable
    private final ResourceLocation location;

    private BiomeId(@Nullable final ResourceLocation location)
    {
        this.location = location;
    }

    /**
     * An empty path (as sent for the default wind) gives EMPTY.
     */
    public static BiomeId from(final ResourceLocation location)
    {
        // A fresh ResourceLocation is built from the namespace and path, so "minecraft:plains"
        // keeps both, while any namespace with an empty path collapses to EMPTY.
        return location.getPath().isEmpty() ? EMPTY : new BiomeId(new ResourceLocation(location.getNamespace(), location.getPath()));
    }

    public static BiomeId from(final net.minecraft.world.level.LevelReader level, final BlockPos pos)
    {
        // A biome holder with no registry key gives EMPTY rather than failing.
        return level.getBiome(pos).unwrapKey().map(key -> from(key.location())).orElse(EMPTY);
    }

    public boolean isEmpty()
    {
        return location == null;
    }

    public Optional<ResourceLocation> getResourceLocation()
    {
        return Optional.ofNullable(location);
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof BiomeId id && (location == null ? id.location == null : location.equals(id.location));
    }

    @Override
    public int hashCode()
    {
        // Zero for EMPTY, which keeps hashCode in step with equals, since equals treats two
        // missing locations as equal.
        return location == null ? 0 : location.hashCode();
    }

    @Override
    public String toString()
    {
        return location == null ? "" : location.toString();
    }

    public static BiomeId from(final net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome> key)
    {
        return from(key.location());
    }
}
