/*
 * Shortcuts for tag keys in the item and block registries and for NBT compounds. These cover
 * string lists, lookups by "/"-separated paths, value types, and 3D vectors stored as x/y/z
 * children. A path lookup takes a KeyPathPair from parse; getTag then walks its path with
 * getNestedCompound and reads the final key. getByTag tests every entry of the registry it is
 * given.
 */
package com.dranonor.minecraft.forge.data;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Helpers on tags.
 */
public final class TagHelper
{
    /** Water, as a fluid tag. */
    public static final TagKey<net.minecraft.world.level.material.Fluid> WATER = net.minecraft.tags.FluidTags.WATER;

    private TagHelper()
    {
    }

    public static TagKey<Item> createItemTag(final String namespace, final String path)
    {
        // For example, ("forge", "ingots") gives the item tag forge:ingots.
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, path));
    }

    public static TagKey<Block> createBlockTag(final String namespace, final String path)
    {
        return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(namespace, path));
    }

    //==================================================================================================================
    // NBT.

    public static void putStringArray(final CompoundTag compound, final String key, final String[] values)
    {
        final ListTag list = new ListTag();
        // Each value becomes its own string element, in array order.
        for (final String value : values) list.add(StringTag.valueOf(value));
        compound.put(key, list);
    }

    /**
     * Empty when the key holds no list of strings.
     */
    public static String[] getStringArray(final CompoundTag compound, final String key)
    {
        return compound.getList(key, Tag.TAG_STRING).stream().map(Tag::getAsString).toArray(String[]::new);
    }

    /**
     * The full NBT of a block entity, item handler or other Forge-serializable object.
     */
    public static CompoundTag serialize(final INBTSerializable<CompoundTag> source)
    {
        return source.serializeNBT();
    }

    /**
     * The compound at a "/"-separated path of nested compounds ("" is the compound itself); null when a
     * step is missing or not a compound.
     */
    @Nullable
    public static CompoundTag getNestedCompound(@Nullable final CompoundTag compound, final String path)
    {
        CompoundTag nested = compound;
        // An empty path returns the input as it is, even when that is null.
        if (path.isEmpty()) return nested;
        for (final String step : path.split("/"))
        {
            // Each step must name a compound child. For path "a/b", "a" must hold a compound that
            // in turn holds compound "b"; any other tag or a missing step gives null.
            if (nested == null || !(nested.get(step) instanceof CompoundTag child)) return null;
            nested = child;
        }
        return nested;
    }

    @Nullable
    public static Tag getTag(final CompoundTag compound, final KeyPathPair pair)
    {
        final CompoundTag nested = getNestedCompound(compound, pair.path());
        // Reads the key in the compound the path leads to: "tank/fluid/amount" looks up "amount"
        // inside tank, then fluid.
        return nested == null ? null : nested.get(pair.key());
    }

    /**
     * A key inside nested compounds, written "path/to/key".
     */
    public record KeyPathPair(String key, String path)
    {
        public static KeyPathPair parse(final String text)
        {
            final int i = text.lastIndexOf('/');
            // Splits at the last '/': "a/b/c" gives key "c" with path "a/b", "c" gives key "c"
            // with the empty path, and "a/" gives an empty key.
            return i < 0 ? new KeyPathPair(text, "") : new KeyPathPair(text.substring(i + 1), text.substring(0, i));
        }
    }

    /**
     * NBT value types by their tag ids; numbers are ordinal types.
     */
    public enum Types
    {
        END(Tag.TAG_END), BYTE(Tag.TAG_BYTE), SHORT(2), INT(Tag.TAG_INT), LONG(Tag.TAG_LONG), FLOAT(Tag.TAG_FLOAT),
        DOUBLE(Tag.TAG_DOUBLE), BYTE_ARRAY(7), STRING(Tag.TAG_STRING), LIST(Tag.TAG_LIST), COMPOUND(Tag.TAG_COMPOUND),
        INT_ARRAY(11), LONG_ARRAY(Tag.TAG_LONG_ARRAY);

        public final int id;

        Types(final int id)
        {
            this.id = id;
        }

        public boolean isOrdinal()
        {
            // True for ids 1 to 6, which are BYTE, SHORT, INT, LONG, FLOAT and DOUBLE.
            return id >= BYTE.id && id <= DOUBLE.id;
        }
    }

    /**
     * The type of the value under key; END when there is none.
     */
    public static Types getType(final CompoundTag compound, final String key)
    {
        final Tag tag = compound.get(key);
        if (tag == null) return Types.END;
        // A linear scan over the constants; an id that none of them carries also yields END.
        for (final Types type : Types.values()) if (type.id == tag.getId()) return type;
        return Types.END;
    }

    /**
     * The values of the registry in the tag ("#namespace:path", or without the '#').
     */
    public static <T> List<T> getByTag(final String tag, final Registry<T> registry)
    {
        // Surrounding whitespace is removed before the optional '#', so " #minecraft:logs "
        // becomes "minecraft:logs".
        final String name = tag.trim().startsWith("#") ? tag.trim().substring(1) : tag.trim();
        final TagKey<T> key = TagKey.create(registry.key(), new net.minecraft.resources.ResourceLocation(name));
        final List<T> values = new java.util.ArrayList<>();
        // Every registry entry is tested, and the matches keep the registry's iteration order.
        for (final T value : registry) if (registry.isInTag(key, value)) values.add(value);
        return values;
    }

    public static com.dranonor.minecraft.forge.math.Vect3d getVect3d(final CompoundTag compound, final String key)
    {
        // A missing or non-compound key gives an empty compound, so absent coordinates read as 0.
        final CompoundTag vect = compound.getCompoundOrEmpty(key);
        return com.dranonor.minecraft.forge.math.Vect3d.from(vect.getDoubleOr("x", 0), vect.getDoubleOr("y", 0), vect.getDoubleOr("z", 0));
    }

    public static void putVect3d(final CompoundTag compound, final String key, final com.dranonor.minecraft.forge.math.Vect3d vect)
    {
        final CompoundTag tag = new CompoundTag();
        tag.putDouble("x", vect.x);
        tag.putDouble("y", vect.y);
        tag.putDouble("z", vect.z);
        // Replaces anything already under key with a new child that holds only x, y and z.
        compound.put(key, tag);
    }
}
