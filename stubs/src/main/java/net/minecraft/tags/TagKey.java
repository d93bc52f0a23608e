// Stand-in for Minecraft's TagKey: names a tag of one registry; the members are kept by the registry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location)
{
    public static <T> TagKey<T> m_203882_(final ResourceKey<? extends Registry<T>> registry, final ResourceLocation location) { return create(registry, location); }

    public static <T> TagKey<T> create(final ResourceKey<? extends Registry<T>> registry, final ResourceLocation location)
    {
        return new TagKey<>(registry, Identifier.of(location));
    }

    public Identifier f_203868_() { return location; }
}
