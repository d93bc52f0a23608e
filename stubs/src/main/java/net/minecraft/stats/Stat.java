// Stand-in for Minecraft's Stat: one statistic, a stat type applied to a value (e.g. an item broken).
package net.minecraft.stats;

public class Stat<T>
{
    private final StatType<T> type;
    private final T value;

    Stat(final StatType<T> type, final T value)
    {
        this.type = type;
        this.value = value;
    }
}
