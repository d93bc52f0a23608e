// Stand-in for Minecraft's MappedRegistry: the one Registry implementation, also serving as Forge's
// IForgeRegistry so that both names reach the same entries.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T>
{
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public MappedRegistry(final ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Values can be added at any time here, unlike Minecraft, whose registry throws once it is
     * frozen.
     */
    void add(final ResourceLocation location, final T value)
    {
        final Identifier id = Identifier.of(location);
        if(byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key);
        if(byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    @Nullable
    public Identifier getKey(final T value) { return byValue.get(value); }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<ResourceKey<T>> getResourceKey(final T value)
    {
        return Optional.ofNullable(getKey(value)).map(id -> ResourceKey.create((ResourceKey<Registry<T>>) key, id));
    }

    @Override
    @Nullable
    public T get(final ResourceLocation id) { return byId.get(Identifier.of(id)); }

    @Override
    @Nullable
    public T getValue(final ResourceLocation id) { return get(id); }

    @Override
    public boolean containsKey(final ResourceLocation id) { return byId.containsKey(Identifier.of(id)); }

    @Override
    public Set<Identifier> keySet() { return byId.keySet(); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }

    /**
     * Only the key's location is looked up, so a key of another registry with the same location
     * finds this entry, unlike Minecraft, which matches the whole key.
     */
    @Override
    public Optional<T> get(final ResourceKey<T> key) { return Optional.ofNullable(get((ResourceLocation) key.location())); }

    @Override
    public HolderGetter<T> asLookup() { return this; }

    @Override
    public void addToTag(final TagKey<T> tag, final T value) { tags.computeIfAbsent(tag, t -> new HashSet<>()).add(value); }

    @Override
    public boolean isInTag(final TagKey<T> tag, final T value) { return tags.getOrDefault(tag, Set.of()).contains(value); }

    @Override
    public java.util.stream.Stream<TagKey<T>> getTags(final T value)
    {
        return tags.entrySet().stream().filter(e -> e.getValue().contains(value)).map(Map.Entry::getKey);
    }
}
