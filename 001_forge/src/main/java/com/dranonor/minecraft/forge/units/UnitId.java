package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.DefaultedRegistry;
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
public class UnitId
{
    public static final String META_ALL = "*";
    public static final UnitId EMPTY = new UnitId("", "", "", false);
    /**
     * The text form: "[#][modid:]name[:meta]", meta being "*", a number or "[key=value,...]".
     */
    public static final Pattern PATTERN = Pattern.compile("^#?[a-z0-9_.-]+(?::[a-z0-9_./-]+)?(?::(?:\\*|\\d+|\\[[^\\]]*\\]))?$");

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

    /**
     * A block or item id from the mod id and the words of its name ("red", "campfire": red_campfire).
     */
    public static UnitId from(final String modId, final String... words)
    {
        return new UnitId(modId, buildRegName(words), "", false);
    }

    /**
     * The id a unit's config file stands for: its name (without extension) as "modid$name", as the
     * built-in units' files are named (a name alone is of the default namespace).
     */
    public static UnitId from(final Path configFile)
    {
        final String name = configFile.getFileName().toString();
        final String[] parts = (name.endsWith(UnitConfig.EXTENSION) ? name.substring(0, name.length() - UnitConfig.EXTENSION.length()) : name).split("\\$", 2);
        return parts.length == 1 ? new UnitId(ResourceLocation.DEFAULT_NAMESPACE, parts[0], "", false) : new UnitId(parts[0], parts[1], "", false);
    }

    /**
     * The id an enum constant names as "modid$name" (a name alone is of the default namespace), with the meta.
     */
    public static UnitId from(final Enum<?> constant, final String metaData)
    {
        final String[] parts = constant.name().toLowerCase(Locale.ROOT).split("\\$", 2);
        return parts.length == 1 ? new UnitId(ResourceLocation.DEFAULT_NAMESPACE, parts[0], metaData, false)
                : new UnitId(parts[0], parts[1], metaData, false);
    }

    public UnitId withMetaData(final String metaData)
    {
        return new UnitId(modId, regName, metaData, isTag);
    }

    public UnitId withMetaAll()
    {
        return withMetaData(META_ALL);
    }

    public UnitId withNameSuffix(final String suffix)
    {
        return new UnitId(modId, regName + suffix, metaData, isTag);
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

    public boolean hasMetaData()
    {
        return !metaData.isEmpty();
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

    private static <T> List<T> matched(final UnitId id, final DefaultedRegistry<T> registry, final TagKey<T> tag)
    {
        final List<T> found = new ArrayList<>();
        if (id.isEmpty()) return found;
        if (id.isTag)
        {
            final List<T> tagged = id.getAllTaggedIn(registry, tag);
            if (tagged != null) found.addAll(tagged);
        }
        else
        {
            final T value = registry.get(id.toResLoc());
            if (value != null && registry.containsKey(id.toResLoc())) found.add(value);
        }
        return found;
    }

    /**
     * The values of the registry in the tag; null when there are none to give.
     */
    @Nullable
    protected <T> List<T> getAllTaggedIn(final DefaultedRegistry<T> registry, final TagKey<T> key)
    {
        final List<T> found = new ArrayList<>();
        for (final T value : registry) if (registry.isInTag(key, value)) found.add(value);
        return found;
    }

    public Collection<Item> getAllMatchedItems()
    {
        return matched(this, BuiltInRegistries.ITEM, TagKey.create(Registries.ITEM, toResLoc()));
    }

    public Collection<net.minecraft.world.level.material.Fluid> getAllMatchedFluids()
    {
        final TagKey<net.minecraft.world.level.material.Fluid> tag = TagKey.create(Registries.FLUID, toResLoc());
        final List<net.minecraft.world.level.material.Fluid> found = new ArrayList<>();
        if (isEmpty()) return found;
        for (final net.minecraft.world.level.material.Fluid fluid : BuiltInRegistries.FLUID)
            if (isTag ? BuiltInRegistries.FLUID.isInTag(tag, fluid) : toResLoc().equals(BuiltInRegistries.FLUID.getKey(fluid))) found.add(fluid);
        return found;
    }

    @Nullable
    public Item getFirstMatchedItem()
    {
        return getAllMatchedItems().stream().findFirst().orElse(null);
    }

    public net.minecraft.resources.Identifier toIdentifier()
    {
        return net.minecraft.resources.Identifier.of(toResLoc());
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
     * Whether the id names the state: its block (or a tag holding it) with property values the meta selects.
     */
    public boolean matches(final BlockState state)
    {
        if (isEmpty()) return false;
        if (isTag) return state.is(TagKey.create(Registries.BLOCK, toResLoc()));
        return toResLoc().equals(BuiltInRegistries.BLOCK.getKey(state.getBlock())) && matchesMeta(state);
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

    /**
     * The non-empty words joined by the delimiter ("ore", "iron", "" with "_": "ore_iron").
     */
    public static String joinWords(final String delimiter, final String[] words)
    {
        return Arrays.stream(words).filter(word -> word != null && !word.isEmpty()).collect(Collectors.joining(delimiter));
    }

    /**
     * A registry name from words: lower case, joined by "_".
     */
    public static String buildRegName(final String... words)
    {
        return joinWords("_", words).toLowerCase(Locale.ROOT);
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

    public static UnitId from(final net.minecraft.world.level.material.Fluid fluid, final String metaData)
    {
        final ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);
        return id == null ? EMPTY : new UnitId(id.getNamespace(), id.getPath(), metaData, false);
    }
}
