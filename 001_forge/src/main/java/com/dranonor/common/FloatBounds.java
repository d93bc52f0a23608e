package com.dranonor.common;

import java.util.concurrent.ThreadLocalRandom;
import java.util.random.RandomGenerator;

/**
 * An immutable range of floats, both ends included (config value ranges, scales, angles). The ends
 * are kept in order: a min above the max is swapped with it.
 */
public class FloatBounds
{
    protected final float min;
    protected final float max;

    public FloatBounds(final float min, final float max)
    {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    public static FloatBounds between(final float min, final float max)
    {
        return new FloatBounds(min, max);
    }

    //==================================================================================================================
    // Values

    public Float getMin()
    {
        return min;
    }

    public Float getMax()
    {
        return max;
    }

    public boolean encloses(final float value)
    {
        return min <= value && value <= max;
    }

    /**
     * The value clamped into these bounds.
     */
    public Float enclose(final float value)
    {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Both ends moved inward by value; bounds too short for that collapse onto their center.
     */
    public FloatBounds reduce(final float value)
    {
        if (max - min < 2 * value)
        {
            final float center = (min + max) / 2;
            return new FloatBounds(center, center);
        }
        return new FloatBounds(min + value, max - value);
    }

    /**
     * Both ends multiplied by the factor.
     */
    public FloatBounds scale(final float factor)
    {
        return new FloatBounds(min * factor, max * factor);
    }

    //==================================================================================================================
    // Interpolation

    /**
     * The value at factor on the way up from min (factor 0) to max (factor 1); the factor is not clamped.
     */
    public Float interpolateUp(final float factor)
    {
        return min + factor * (max - min);
    }

    /**
     * The value at factor on the way down from max (factor 0) to min (factor 1); the factor is not clamped.
     */
    public Float interpolateDown(final float factor)
    {
        return max - factor * (max - min);
    }

    /**
     * Where the value lies in these bounds: 0 at min (and below), 1 at max (and above). Bounds of a
     * single value give 0 up to it and 1 past it.
     */
    public float interpolationFactor(final float value)
    {
        if (max == min) return value > max ? 1 : 0;
        return (enclose(value) - min) / (max - min);
    }

    /**
     * A mapping of values in these bounds onto the target bounds.
     */
    public Mapping interpolateTo(final FloatBounds target)
    {
        return new Mapping(this, target);
    }

    /**
     * Maps a value of the source bounds by its interpolation factor onto the target bounds.
     */
    public record Mapping(FloatBounds source, FloatBounds target)
    {
        /**
         * Source min maps to target max, source max to target min; values outside the source are clamped.
         */
        public float backward(final float value)
        {
            return target.interpolateDown(source.interpolationFactor(value));
        }
    }

    //==================================================================================================================
    // Random

    public float randomBetween()
    {
        return randomBetween(ThreadLocalRandom.current());
    }

    /**
     * From min (included) to max (excluded); bounds of a single value give that value.
     */
    public float randomBetween(final RandomGenerator random)
    {
        return min == max ? min : min + random.nextFloat() * (max - min);
    }

    //==================================================================================================================
    // Object

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof FloatBounds bounds && bounds.min == min && bounds.max == max;
    }

    @Override
    public int hashCode()
    {
        return 31 * Float.hashCode(min) + Float.hashCode(max);
    }

    @Override
    public String toString()
    {
        return min + ".." + max;
    }
}
