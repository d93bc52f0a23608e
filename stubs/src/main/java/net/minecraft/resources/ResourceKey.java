// Stand-in for Minecraft's ResourceKey: a registry name plus the location of a value in that registry.
package net.minecraft.resources;

import java.util.Objects;

import net.minecraft.core.Registry;

public class ResourceKey<T>
{
    private final Identifier registryName;
    private final Identifier location;

    /**
     * Each call builds a new key, where Minecraft interns keys so equal ones are one object;
     * equals and hashCode compare the names instead.
     */
    private ResourceKey(final ResourceLocation registryName, final ResourceLocation location)
    {
        this.registryName = Identifier.of(registryName);
        this.location = Identifier.of(location);
    }

    public static <T> ResourceKey<T> create(final ResourceKey<? extends Registry<T>> registry, final ResourceLocation location)
    {
        return new ResourceKey<>(registry.location, location);
    }

    /** The key of a registry itself, listed in the root registry. */
    public static <T> ResourceKey<Registry<T>> createRegistryKey(final ResourceLocation location)
    {
        return new ResourceKey<>(new ResourceLocation("root"), location);
    }

    public Identifier location() { return location; }

    public Identifier identifier() { return location(); }

    public Identifier registry() { return registryName; }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location);
    }

    @Override
    public int hashCode() { return Objects.hash(registryName, location); }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
