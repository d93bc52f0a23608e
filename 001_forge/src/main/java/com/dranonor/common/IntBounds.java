package com.dranonor.common;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.random.RandomGenerator;

/**
 * An immutable range of whole numbers, both ends included (config value ranges, block coordinates).
 * The ends are kept in order: a min above the max is swapped with it. Iterating gives every value
 * from min to max.
 */
public class IntBounds implements Iterable<Integer>
{
    public static final IntBounds INTEGER = new IntBounds(Integer.MIN_VALUE, Integer.MAX_VALUE);
    public static final IntBounds INTEGER_POSITIVE = new IntBounds(1, Integer.MAX_VALUE);
    public static final IntBounds ZERO = new IntBounds(0, 0);

    protected final int min;
    protected final int max;

    public IntBounds(final int min, final int max)
    {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    /**
     * The single value.
     */
    public IntBounds(final int value)
    {
        this(value, value);
    }

    //==================================================================================================================
    // Construction

    public static IntBounds between(final int min, final int max)
    {
        return new IntBounds(min, max);
    }

    /**
     * The single value.
     */
    public static IntBounds of(final int value)
    {
        return new IntBounds(value);
    }

    /**
     * The float bounds with both ends rounded.
     */
    public static IntBounds of(final FloatBounds bounds)
    {
        return new IntBounds(Math.round(bounds.getMin()), Math.round(bounds.getMax()));
    }

    //==================================================================================================================
    // Values

    public Integer getMin()
    {
        return min;
    }

    public Integer getMax()
    {
        return max;
    }

    /**
     * max - min, so a single value has length 0 (capped at Integer.MAX_VALUE).
     */
    public int length()
    {
        return (int) Math.min(Integer.MAX_VALUE, (long) max - min);
    }

    /**
     * The middle value, rounded down.
     */
    public Integer center()
    {
        return (int) Math.floorDiv((long) min + max, 2);
    }

    //==================================================================================================================
    // Checks

    public boolean encloses(final int value)
    {
        return min <= value && value <= max;
    }

    /**
     * True when these bounds lie inside the other ones.
     */
    public boolean within(final IntBounds other)
    {
        return other.min <= min && max <= other.max;
    }

    /**
     * True when the value is one of the two ends.
     */
    public boolean corners(final int value)
    {
        return value == min || value == max;
    }

    //==================================================================================================================
    // Derived values and bounds

    /**
     * The value clamped into these bounds.
     */
    public int enclose(final int value)
    {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The other bounds clipped to these ones; bounds lying wholly outside collapse onto the nearer end.
     */
    public IntBounds fit(final IntBounds other)
    {
        return new IntBounds(enclose(other.min), enclose(other.max));
    }

    /**
     * A command's range clipped to these bounds; an open end takes these bounds' end.
     */
    public IntBounds fit(final net.minecraft.advancements.predicates.MinMaxBounds.Ints range)
    {
        return fit(new IntBounds(range.min().orElse(min), range.max().orElse(max)));
    }

    public IntBounds offset(final int value)
    {
        return new IntBounds(min + value, max + value);
    }

    /**
     * Both ends moved outward by value; see {@link #reduce(int)} for the inward way.
     */
    public IntBounds extend(final int value)
    {
        return new IntBounds(min - value, max + value);
    }

    /**
     * Both ends moved inward by value; bounds too short for that collapse onto their center.
     */
    public IntBounds reduce(final int value)
    {
        if ((long) max - min < 2L * value) return of(center());
        return new IntBounds(min + value, max - value);
    }

    /**
     * The smallest bounds holding both.
     */
    public IntBounds unite(final IntBounds other)
    {
        return new IntBounds(Math.min(min, other.min), Math.max(max, other.max));
    }

    /**
     * The value at factor on the way down from max (factor 0) to min (factor 1), rounded. The factor
     * is not clamped.
     */
    public int interpolateDown(final float factor)
    {
        return (int) (max - Math.round(factor * ((double) max - min)));
    }

    //==================================================================================================================
    // Random

    public int randomBetween()
    {
        return randomBetween(ThreadLocalRandom.current());
    }

    public int randomBetween(final RandomGenerator random)
    {
        return (int) random.nextLong(min, max + 1L);
    }

    //==================================================================================================================
    // Iterable, Object

    @Override
    public Iterator<Integer> iterator()
    {
        return new Iterator<>()
        {
            private long next = min;

            @Override
            public boolean hasNext()
            {
                return next <= max;
            }

            @Override
            public Integer next()
            {
                if (!hasNext()) throw new NoSuchElementException();
                return (int) next++;
            }
        };
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof IntBounds bounds && bounds.min == min && bounds.max == max;
    }

    @Override
    public int hashCode()
    {
        return 31 * min + max;
    }

    @Override
    public String toString()
    {
        return min + ".." + max;
    }
}
