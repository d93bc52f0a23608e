// Stand-in for Minecraft's StringTag: a text NBT value, printed double-quoted.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag
{
    private final String data;

    private StringTag(final String data) { this.data = data; }

    public static StringTag valueOf(final String data) { return new StringTag(data); }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public Tag copy() { return this; }

    public String getAsString() { return data; }

    @Override
    public void write(final DataOutput out) throws IOException { out.writeUTF(data); }

    @Override
    public boolean equals(final Object o) { return o instanceof StringTag t && t.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }

    /**
     * Always double-quotes; Minecraft single-quotes text whose first quote character is a double
     * quote.
     */
    @Override
    public String toString() { return "\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
