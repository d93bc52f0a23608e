// Stand-in for Minecraft's Registry: keeps registered values by id, and the members of its tags.
package net.minecraft.core;

import java.util.List;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T>, HolderGetter<T>
{
    /** 1.18 name of the configured features' registry key. */
    ResourceKey<Registry<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>>> f_122881_ = net.minecraft.core.registries.Registries.CONFIGURED_FEATURE;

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

    @Nullable
    default T m_7745_(final ResourceLocation id) { return get(id); }

    /** A value's number: its place in the order of registration (what a message sends for it). */
    default int getId(final T value)
    {
        int id = 0;
        for (final T registered : this)
        {
            if (registered == value) return id;
            id++;
        }
        return -1;
    }

    /** byId: the value with the number, or null. */
    @Nullable
    default T m_7942_(final int id)
    {
        int number = 0;
        for (final T registered : this) if (number++ == id) return registered;
        return null;
    }

    /** The value's holder under its key (the 1.21.2+ form of get, by Identifier). */
    @SuppressWarnings("unchecked")
    default Optional<Holder.Reference<T>> get(final Identifier id)
    {
        final T value = get((ResourceLocation) id);
        return value == null ? Optional.empty()
            : Optional.of(new Holder.Reference<>(ResourceKey.create((ResourceKey<Registry<T>>) key(), id), value));
    }

    /** The members of a tag, as holders under their keys. */
    @SuppressWarnings("unchecked")
    default Optional<HolderSet.Named<T>> getTag(final TagKey<T> tag)
    {
        final List<Holder<T>> members = new java.util.ArrayList<>();
        for (final T value : this)
            if (isInTag(tag, value)) members.add(new Holder.Reference<>(ResourceKey.create((ResourceKey<Registry<T>>) key(), getKey(value)), value));
        return members.isEmpty() ? Optional.empty() : Optional.of(new HolderSet.Named<>(tag, members));
    }

    default Optional<HolderSet.Named<T>> m_203431_(final TagKey<T> tag) { return getTag(tag); }

    boolean containsKey(ResourceLocation id);

    default Optional<T> getOptional(final ResourceLocation id) { return Optional.ofNullable(get(id)); }

    Set<Identifier> keySet();

    HolderGetter<T> asLookup();

    default HolderGetter<T> m_255303_() { return asLookup(); }

    /** Tags are filled by the stand-in in place of the game's data packs. */
    void addToTag(TagKey<T> tag, T value);

    boolean isInTag(TagKey<T> tag, T value);

    /** The tags the value is in. */
    java.util.stream.Stream<TagKey<T>> getTags(T value);

    /** The value under the id, or null (1.21.2+ name). */
    @Nullable
    default T getValue(final Identifier id) { return get((ResourceLocation) id); }

    /** The value's holder: under its key when registered, else a direct holder. */
    default Holder<T> wrapAsHolder(final T value)
    {
        final Optional<ResourceKey<T>> key = getResourceKey(value);
        return key.<Holder<T>>map(k -> new Holder.Reference<>(k, value)).orElseGet(() -> Holder.direct(value));
    }
}
