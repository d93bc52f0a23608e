// Stand-in for Minecraft's LongArrayTag: an NBT array of longs.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag
{
    private final long[] values;

    public LongArrayTag(final long[] values) { this.values = values; }

    public long[] getAsLongArray() { return values; }

    @Override
    public byte getId() { return TAG_LONG_ARRAY; }

    @Override
    public LongArrayTag copy() { return new LongArrayTag(values.clone()); }

    @Override
    public void write(final DataOutput out) throws IOException
    {
        out.writeInt(values.length);
        for (final long value : values) out.writeLong(value);
    }

    static LongArrayTag readPayload(final DataInput in) throws IOException
    {
        // No size limit is checked here, unlike Minecraft, whose reader charges each array to an
        // NbtAccounter quota.
        final long[] values = new long[in.readInt()];
        for (int i = 0; i < values.length; i++) values[i] = in.readLong();
        return new LongArrayTag(values);
    }

    @Override
    public String toString() { return "[L;" + String.join(",", Arrays.stream(values).mapToObj(v -> v + "L").toList()) + "]"; }
}
