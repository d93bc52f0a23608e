// Stand-in for Minecraft's NBT Tag: a value of the named binary tag tree, printed as SNBT.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag
{
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_LONG_ARRAY = 12;

    byte getId();

    Tag copy();

    /** The value as text (SNBT for all but strings). */
    default String getAsString() { return toString(); }

    /** Writes the payload only; the type id is written by the container. */
    void write(DataOutput out) throws IOException;

    /** Reads one payload of the given type, the inverse of write. */
    static Tag read(final byte type, final DataInput in) throws IOException
    {
        return switch(type)
        {
            case TAG_BYTE -> NumericTag.of(TAG_BYTE, in.readByte());
            case TAG_INT -> NumericTag.of(TAG_INT, in.readInt());
            case TAG_LONG -> NumericTag.of(TAG_LONG, in.readLong());
            case TAG_FLOAT -> NumericTag.of(TAG_FLOAT, in.readFloat());
            case TAG_DOUBLE -> NumericTag.of(TAG_DOUBLE, in.readDouble());
            case TAG_STRING -> StringTag.valueOf(in.readUTF());
            case TAG_LIST -> ListTag.readPayload(in);
            case TAG_COMPOUND -> CompoundTag.readPayload(in);
            case TAG_LONG_ARRAY -> LongArrayTag.readPayload(in);
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
