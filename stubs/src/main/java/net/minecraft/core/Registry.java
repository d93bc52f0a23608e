// Stand-in for Minecraft's Registry: keeps registered values by id, and the members of its tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T>, HolderGetter<T>
{
    ResourceKey<? extends Registry<T>> key();

    /** Adds the value under the id; an id or a value can be registered only once. */
    static <V, T extends V> T register(final Registry<V> registry, final ResourceLocation id, final T value)
    {
        ((MappedRegistry<V>) registry).add(id, value);
        return value;
    }

    @Nullable
    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    @Nullable
    T get(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Set<Identifier> keySet();

    HolderGetter<T> asLookup();

    default HolderGetter<T> m_255303_() { return asLookup(); }

    /** Tags are filled by the stand-in in place of the game's data packs. */
    void addToTag(TagKey<T> tag, T value);

    boolean isInTag(TagKey<T> tag, T value);

    /** The tags the value is in. */
    java.util.stream.Stream<TagKey<T>> getTags(T value);
}
