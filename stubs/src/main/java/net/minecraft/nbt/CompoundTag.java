// Stand-in for Minecraft's CompoundTag: named NBT values; getters give 0/false/empty for missing keys.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class CompoundTag implements Tag
{
    /** Reads and writes a compound as itself (copied) in NBT; no other format is known. */
    public static final Codec<CompoundTag> CODEC = new Codec<>()
    {
        // The game's codec works with any DynamicOps by converting through NBT, so JSON encodes
        // and decodes as well; this one fails to encode for any ops but NbtOps.INSTANCE, and fails
        // to parse any input that is not already a CompoundTag.
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(final DynamicOps<T> ops, final CompoundTag input)
        {
            return ops == NbtOps.INSTANCE ? DataResult.success((T) input.copy()) : DataResult.error(() -> "Not NBT: " + ops);
        }

        @Override
        public <T> DataResult<CompoundTag> parse(final DynamicOps<T> ops, final T input)
        {
            return input instanceof CompoundTag tag ? DataResult.success(tag.copy()) : DataResult.error(() -> "Not a compound: " + input);
        }
    };

    /**
     * Insertion order is kept here, so write and toString list entries in the order they were
     * first put; the game's compound uses a HashMap, whose order is not the order of insertion.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return TAG_COMPOUND; }

    //==================================================================================================================
    // Writing.

    @Nullable
    public Tag put(final String key, final Tag tag) { return tags.put(key, tag); }

    @Nullable
    public Tag m_128365_(final String key, final Tag tag) { return put(key, tag); }

    public void putInt(final String key, final int value) { put(key, NumericTag.of(TAG_INT, value)); }

    public void m_128405_(final String key, final int value) { putInt(key, value); }

    public void putLong(final String key, final long value) { put(key, NumericTag.of(TAG_LONG, value)); }

    public void m_128356_(final String key, final long value) { putLong(key, value); }

    public long getLong(final String key) { return tags.get(key) instanceof NumericTag n ? n.getAsLong() : 0L; }

    public long m_128454_(final String key) { return getLong(key); }

    public void m_128359_(final String key, final String value) { putString(key, value); }

    public String m_128461_(final String key) { return getString(key); }

    public void putFloat(final String key, final float value) { put(key, NumericTag.of(TAG_FLOAT, value)); }

    public void putDouble(final String key, final double value) { put(key, NumericTag.of(TAG_DOUBLE, value)); }

    public void m_128347_(final String key, final double value) { putDouble(key, value); }

    public void putByte(final String key, final byte value) { put(key, NumericTag.of(TAG_BYTE, value)); }

    public void putBoolean(final String key, final boolean value) { putByte(key, (byte) (value ? 1 : 0)); }

    public void m_128379_(final String key, final boolean value) { putBoolean(key, value); }

    public void putString(final String key, final String value) { put(key, StringTag.valueOf(value)); }

    public void remove(final String key) { tags.remove(key); }

    /** Copies the other compound's entries in; nested compounds are merged, not replaced. */
    public CompoundTag merge(final CompoundTag other)
    {
        for(final Map.Entry<String, Tag> e : other.tags.entrySet())
        {
            if(e.getValue() instanceof CompoundTag nested && tags.get(e.getKey()) instanceof CompoundTag own) own.merge(nested);
            else tags.put(e.getKey(), e.getValue().copy());
        }
        return this;
    }

    //==================================================================================================================
    // Reading.

    @Nullable
    public Tag get(final String key) { return tags.get(key); }

    @Nullable
    public Tag m_128423_(final String key) { return get(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public Set<String> keySet() { return getAllKeys(); }

    public Set<String> m_128431_() { return getAllKeys(); }

    public boolean contains(final String key) { return tags.containsKey(key); }

    public boolean m_128441_(final String key) { return contains(key); }

    /** Type 99 stands for any numeric type, as in the game. */
    public boolean contains(final String key, final int type)
    {
        final Tag tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag instanceof NumericTag);
    }

    public boolean isEmpty() { return tags.isEmpty(); }

    public boolean m_128456_() { return isEmpty(); }

    public int size() { return tags.size(); }

    public int getInt(final String key) { return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0; }

    public int m_128451_(final String key) { return getInt(key); }

    public float getFloat(final String key) { return tags.get(key) instanceof NumericTag n ? n.getAsFloat() : 0f; }

    public double getDouble(final String key) { return tags.get(key) instanceof NumericTag n ? n.getAsDouble() : 0d; }

    public double m_128459_(final String key) { return getDouble(key); }

    public byte getByte(final String key) { return tags.get(key) instanceof NumericTag n ? n.getAsByte() : 0; }

    public boolean getBoolean(final String key) { return getByte(key) != 0; }

    public boolean m_128471_(final String key) { return getBoolean(key); }

    public String getString(final String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    /** A missing or non-compound entry gives a new empty compound that is not stored. */
    public CompoundTag getCompound(final String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public CompoundTag m_128469_(final String key) { return getCompound(key); }

    // The 1.21.5+ getters: the value, or the default when the entry is missing or of another type.

    public int getIntOr(final String key, final int defaultValue) { return tags.get(key) instanceof NumericTag n ? n.getAsInt() : defaultValue; }

    public float getFloatOr(final String key, final float defaultValue) { return tags.get(key) instanceof NumericTag n ? n.getAsFloat() : defaultValue; }

    public boolean getBooleanOr(final String key, final boolean defaultValue) { return tags.get(key) instanceof NumericTag n ? n.getAsByte() != 0 : defaultValue; }

    public String getStringOr(final String key, final String defaultValue) { return tags.get(key) instanceof StringTag s ? s.getAsString() : defaultValue; }

    public CompoundTag getCompoundOrEmpty(final String key) { return getCompound(key); }

    public ListTag getListOrEmpty(final String key) { return tags.get(key) instanceof ListTag list ? list : new ListTag(); }

    /** Int and long arrays are kept as lists of numbers. */
    public void putIntArray(final String key, final int[] values)
    {
        // The game stores an IntArrayTag or a LongArrayTag here; these keep a ListTag of numbers
        // instead, which is also what gets written in binary and what getIntArray and getLongArray
        // read back, an empty list counting as either.
        final ListTag list = new ListTag();
        for(final int v : values) list.add(NumericTag.of(TAG_INT, v));
        put(key, list);
    }

    public void putLongArray(final String key, final long[] values)
    {
        final ListTag list = new ListTag();
        for(final long v : values) list.add(NumericTag.of(TAG_LONG, v));
        put(key, list);
    }

    public java.util.Optional<int[]> getIntArray(final String key)
    {
        if(!(tags.get(key) instanceof ListTag list) || !(list.isEmpty() || list.getElementType() == TAG_INT)) return java.util.Optional.empty();
        return java.util.Optional.of(list.stream().mapToInt(t -> ((NumericTag) t).getAsInt()).toArray());
    }

    public java.util.Optional<long[]> getLongArray(final String key)
    {
        if(!(tags.get(key) instanceof ListTag list) || !(list.isEmpty() || list.getElementType() == TAG_LONG)) return java.util.Optional.empty();
        return java.util.Optional.of(list.stream().mapToLong(t -> ((NumericTag) t).getAsLong()).toArray());
    }

    /** A missing entry, or a list of another element type, gives a new empty list. */
    public ListTag getList(final String key, final int elementType)
    {
        if(tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType))
            return list;
        return new ListTag();
    }

    //==================================================================================================================
    // Copy, binary form, text form.

    @Override
    public CompoundTag copy()
    {
        final CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return copy;
    }

    @Override
    public void write(final DataOutput out) throws IOException
    {
        for(final Map.Entry<String, Tag> e : tags.entrySet())
        {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * The game reads a compound through a quota that limits total bytes and nesting depth; this
     * reads any size and any depth of nesting.
     */
    static CompoundTag readPayload(final DataInput in) throws IOException
    {
        final CompoundTag tag = new CompoundTag();
        byte type;
        while((type = in.readByte()) != TAG_END)
        {
            final String key = in.readUTF();
            tag.put(key, Tag.read(type, in));
        }
        return tag;
    }

    @Override
    public boolean equals(final Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString()
    {
        // Keys are never quoted here, while the game's SNBT quotes any key with characters other
        // than letters, digits, dot, underscore, plus and minus.
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(",", "{", "}"));
    }

    public double getDoubleOr(final String key, final double defaultValue) { return tags.get(key) instanceof NumericTag n ? n.getAsDouble() : defaultValue; }

    public long getLongOr(final String key, final long defaultValue) { return tags.get(key) instanceof NumericTag n ? n.getAsLong() : defaultValue; }

    public float m_128457_(final String key) { return tags.get(key) instanceof NumericTag n ? n.getAsFloat() : 0F; }

    /** The 1.21.5 form: the list under the key, if there is one. */
    public java.util.Optional<ListTag> getList(final String key) { return tags.get(key) instanceof ListTag list ? java.util.Optional.of(list) : java.util.Optional.empty(); }
}
