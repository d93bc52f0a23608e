package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.blocks.BlockStatesSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Names blocks or items in configs: "modid:name", "modid:name:meta" or "#modid:tag" (the mod id defaults
 * to minecraft). The meta of a block id selects states: "*" or none means every state, "[key=value,...]"
 * the states with those property values.
 */
public final class UnitId
{
    public static final String META_ALL = "*";
    public static final UnitId EMPTY = new UnitId("", "", "", false);

    private final String modId;
    private final String regName;
    private final String metaData;
    private final boolean isTag;

    public UnitId(final String modId, final String regName, final String metaData, final boolean isTag)
    {
        this.modId = modId;
        this.regName = regName;
        this.metaData = metaData;
        this.isTag = isTag;
    }

    //==================================================================================================================
    // Making.

    /**
     * Blank text gives EMPTY.
     */
    public static UnitId from(final String text)
    {
        String id = text.trim();
        if (id.isEmpty()) return EMPTY;
        final boolean isTag = id.startsWith("#");
        if (isTag) id = id.substring(1);
        final String[] parts = id.split(":", 3);
        if (parts.length == 1) return new UnitId(ResourceLocation.DEFAULT_NAMESPACE, parts[0], "", isTag);
        // "name:*" and "name:[key=value]": a block of the default namespace with its meta
        if (parts.length == 2 && !isTag && (parts[1].equals(META_ALL) || parts[1].startsWith("[")))
            return new UnitId(ResourceLocation.DEFAULT_NAMESPACE, parts[0], parts[1], false);
        return new UnitId(parts[0], parts[1], parts.length > 2 && !isTag ? parts[2] : "", isTag);
    }

    /**
     * The block's id with the state's property values as meta.
     */
    public static UnitId from(final BlockState state)
    {
        final ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        final String meta = state.getValues().isEmpty() ? "" : state.getValues().entrySet().stream()
                .map(UnitId::propertyText).collect(Collectors.joining(",", "[", "]"));
        return id == null ? EMPTY : new UnitId(id.getNamespace(), id.getPath(), meta, false);
    }

    public static UnitId from(final Item item)
    {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return id == null ? EMPTY : new UnitId(id.getNamespace(), id.getPath(), "", false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String propertyText(final Map.Entry<Property<?>, Comparable<?>> entry)
    {
        return entry.getKey().getName() + "=" + ((Property) entry.getKey()).getName((Comparable) entry.getValue());
    }

    //==================================================================================================================
    // Parts.

    public String getModId()
    {
        return modId;
    }

    public String getRegName()
    {
        return regName;
    }

    public String getMetaData()
    {
        return metaData;
    }

    public boolean isTag()
    {
        return isTag;
    }

    public boolean isEmpty()
    {
        return regName.isEmpty();
    }

    public boolean notEmpty()
    {
        return !isEmpty();
    }

    public ResourceLocation toResLoc()
    {
        return new ResourceLocation(modId, regName);
    }

    //==================================================================================================================
    // Resolving.

    private static <T> List<T> matched(final UnitId id, final Registry<T> registry, final TagKey<T> tag)
    {
        final List<T> found = new ArrayList<>();
        if (id.isEmpty()) return found;
        if (id.isTag)
        {
            for (final T value : registry) if (registry.isInTag(tag, value)) found.add(value);
        }
        else
        {
            final T value = registry.get(id.toResLoc());
            if (value != null) found.add(value);
        }
        return found;
    }

    public Collection<Item> getAllMatchedItems()
    {
        return matched(this, BuiltInRegistries.ITEM, TagKey.create(Registries.ITEM, toResLoc()));
    }

    /**
     * Tags match every state of their blocks; a block id matches the states its meta selects.
     */
    public BlockStatesSet getAllMatchedBlockStates()
    {
        final BlockStatesSet states = new BlockStatesSet();
        for (final Block block : matched(this, BuiltInRegistries.BLOCK, TagKey.create(Registries.BLOCK, toResLoc())))
            for (final BlockState state : block.getStateDefinition().getPossibleStates())
                if (isTag || matchesMeta(state)) states.add(state);
        return states;
    }

    /**
     * The block's default state when the id matches it, else any state it matches; null when none.
     */
    @Nullable
    public BlockState getFirstMatchedState()
    {
        final BlockStatesSet states = getAllMatchedBlockStates();
        return states.stream().filter(state -> state == state.getBlock().defaultBlockState()).findFirst()
                .orElse(states.stream().findFirst().orElse(null));
    }

    private boolean matchesMeta(final BlockState state)
    {
        final String meta = metaData.replace("[", "").replace("]", "").trim();
        if (meta.isEmpty() || meta.equals(META_ALL)) return true;
        for (final String pair : meta.split(","))
        {
            final String[] keyValue = pair.split("=", 2);
            final Property<?> property = state.getBlock().getStateDefinition().getProperty(keyValue[0].trim());
            if (property == null || keyValue.length < 2 || !valueText(state, property).equals(keyValue[1].trim())) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueText(final BlockState state, final Property<T> property)
    {
        return property.getName(state.getValue(property));
    }

    /**
     * The words of a registry name ("iron_pole": iron, pole), each capitalised if asked, with the "_"
     * between them kept as entries of their own if asked.
     */
    public static List<String> splitRegName(final String regName, final boolean capitalize, final boolean keepSeparators)
    {
        final List<String> parts = new ArrayList<>();
        for (final String word : regName.split("_"))
        {
            if (keepSeparators && !parts.isEmpty()) parts.add("_");
            parts.add(capitalize && !word.isEmpty() ? Character.toUpperCase(word.charAt(0)) + word.substring(1) : word);
        }
        return parts;
    }

    //==================================================================================================================
    // Text form: the inverse of from(String).

    @Override
    public String toString()
    {
        if (isEmpty()) return "";
        return (isTag ? "#" : "") + modId + ":" + regName + (metaData.isEmpty() ? "" : ":" + metaData);
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof UnitId id && id.isTag == isTag && id.modId.equals(modId) && id.regName.equals(regName) && id.metaData.equals(metaData);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(modId, regName, metaData, isTag);
    }
}
