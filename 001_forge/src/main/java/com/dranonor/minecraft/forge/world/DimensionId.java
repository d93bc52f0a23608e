/*
 * Value type for a dimension id, built from a resource location, a level key or a level, and
 * turned back into either. Equality and hash go by namespace and path alone, so ids made from a
 * key and from a level match.
 */
package com.dranonor.minecraft.forge.world;

import java.util.Objects;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The id of a dimension (minecraft:overworld, minecraft:the_nether...), comparable whatever names it.
 */
public final class DimensionId
{
    private final ResourceLocation location;

    private DimensionId(final ResourceLocation location)
    {
        // Built as a new location from the namespace and path, so the id holds its own instance.
        this.location = new ResourceLocation(location.getNamespace(), location.getPath());
    }

    public static DimensionId from(final ResourceLocation location)
    {
        return new DimensionId(location);
    }

    public static DimensionId from(final ResourceKey<Level> key)
    {
        return new DimensionId(key.location());
    }

    public static DimensionId from(final Level level)
    {
        return from(level.dimension());
    }

    public ResourceLocation toResourceLocation()
    {
        return location;
    }

    public ResourceKey<Level> toResourceKey()
    {
        // A fresh key in the dimension registry on each call, e.g. minecraft:the_nether gives the
        // key that the nether level reports.
        return ResourceKey.create(Registries.DIMENSION, location);
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof DimensionId id && id.location.equals(location);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(location);
    }

    @Override
    public String toString()
    {
        return location.toString();
    }
}
