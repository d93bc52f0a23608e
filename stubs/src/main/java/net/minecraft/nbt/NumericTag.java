// Stand-in for Minecraft's numeric NBT tags (ByteTag, IntTag, LongTag, FloatTag, DoubleTag) as one class
// keyed by the tag type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NumericTag implements Tag
{
    private final byte type;
    private final Number value;

    protected NumericTag(final byte type, final Number value)
    {
        this.type = type;
        this.value = value;
    }

    /**
     * Only ints get a subclass here; in Minecraft bytes, longs, floats and doubles are separate
     * classes too, so their instanceof checks fail.
     */
    public static NumericTag of(final byte type, final Number value) { return type == TAG_INT ? new IntTag(value.intValue()) : new NumericTag(type, value); }

    @Override
    public byte getId() { return type; }

    @Override
    public Tag copy() { return this; }

    public int getAsInt() { return value.intValue(); }

    public long getAsLong() { return value.longValue(); }

    public float getAsFloat() { return value.floatValue(); }

    public double getAsDouble() { return value.doubleValue(); }

    public byte getAsByte() { return value.byteValue(); }

    @Override
    public void write(final DataOutput out) throws IOException
    {
        switch(type)
        {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof NumericTag t && t.type == type && t.value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode() * 31 + type; }

    /** SNBT: ints bare, other types with their suffix (1b, 2L, 3.0f, 4.0d). */
    @Override
    public String toString()
    {
        return switch(type)
        {
            case TAG_BYTE -> value + "b";
            case TAG_INT -> value.toString();
            case TAG_LONG -> value + "L";
            case TAG_FLOAT -> value + "f";
            default -> value + "d";
        };
    }

    public double doubleValue() { return value.doubleValue(); }

    public int intValue() { return value.intValue(); }
}
