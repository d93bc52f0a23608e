// Stand-in for Minecraft's StatType: a kind of statistic with one Stat per value.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatType<T>
{
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public Stat<T> get(final T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }

    public Stat<T> m_12902_(final T value) { return get(value); }
}
