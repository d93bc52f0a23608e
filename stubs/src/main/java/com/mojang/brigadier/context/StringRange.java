// Stand-in for brigadier's StringRange: a start..end span of the command line.
package com.mojang.brigadier.context;

/**
 * Unlike brigadier's, lacks equals and hashCode; ranges compare by identity.
 */
public class StringRange
{
    private final int start;
    private final int end;

    public StringRange(final int start, final int end)
    {
        this.start = start;
        this.end = end;
    }

    public static StringRange at(final int pos) { return new StringRange(pos, pos); }

    public static StringRange between(final int start, final int end) { return new StringRange(start, end); }

    public int getStart() { return start; }

    public int getEnd() { return end; }

    public String get(final String string) { return string.substring(start, end); }
}
