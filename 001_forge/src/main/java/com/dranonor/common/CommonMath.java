package com.dranonor.common;

import java.util.Collection;
import java.util.concurrent.ThreadLocalRandom;
import java.util.random.RandomGenerator;

/**
 * Small numeric helpers.
 */
public final class CommonMath
{
    /**
     * Below this magnitude a value counts as zero.
     */
    public static final double EPSILON = 1.0E-6;

    private CommonMath()
    {
    }

    public static boolean isAlmostZero(final double value)
    {
        return Math.abs(value) < EPSILON;
    }

    public static boolean notZero(final double value)
    {
        return !isAlmostZero(value);
    }

    public static int getRounded(final double value)
    {
        return (int) Math.round(value);
    }

    public static double raiseToPower(final double base, final double exponent)
    {
        return Math.pow(base, exponent);
    }

    /**
     * True when both are positive, both negative or both zero.
     */
    public static boolean sameSign(final double a, final double b)
    {
        return Math.signum(a) == Math.signum(b);
    }

    //==================================================================================================================
    // Random

    /**
     * Random values from the current thread's generator unless one is given.
     */
    public static final class Random
    {
        private Random()
        {
        }

        private static RandomGenerator generator()
        {
            return ThreadLocalRandom.current();
        }

        /**
         * Both ends included; the order of the ends doesn't matter.
         */
        public static int between(final int min, final int max, final RandomGenerator random)
        {
            return (int) random.nextLong(Math.min(min, max), Math.max(min, max) + 1L);
        }

        public static int between(final int min, final int max)
        {
            return between(min, max, generator());
        }

        /**
         * From min (included) to max (excluded); equal ends give that value.
         */
        public static double between(final double min, final double max)
        {
            return min == max ? min : min + generator().nextDouble() * (max - min);
        }

        /**
         * True with the given probability: 0 or less never, 1 or more always.
         */
        public static boolean result(final double probability)
        {
            return generator().nextDouble() < probability;
        }

        public static int getInt()
        {
            return generator().nextInt();
        }

        public static boolean getBoolean()
        {
            return generator().nextBoolean();
        }

        /**
         * -1 or +1, each with half the chance.
         */
        public static int sign(final RandomGenerator random)
        {
            return random.nextBoolean() ? 1 : -1;
        }

        /**
         * A random element, or null for an empty collection.
         */
        public static <T> T from(final Collection<? extends T> collection)
        {
            return CommonCollect.getRandomElementFrom(collection, generator()).orElse(null);
        }
    }

    //==================================================================================================================
    // Angle

    /**
     * An immutable angle, kept in radians.
     */
    public record Angle(double radians)
    {
        public static Angle fromDegrees(final double degrees)
        {
            return new Angle(Math.toRadians(degrees));
        }

        /**
         * An angle from 0 (included) to a full turn.
         */
        public static Angle random()
        {
            return new Angle(ThreadLocalRandom.current().nextDouble(2 * Math.PI));
        }

        public double getRadians()
        {
            return radians;
        }

        public double sin()
        {
            return Math.sin(radians);
        }

        public double cos()
        {
            return Math.cos(radians);
        }
    }

    //==================================================================================================================
    // Interpolation

    public static final class Interpolation
    {
        private Interpolation()
        {
        }

        /**
         * The value at factor on the way up from the bounds' min (factor 0) to their max (factor 1), rounded.
         */
        public static int up(final float factor, final IntBounds bounds)
        {
            return (int) (bounds.min + Math.round(factor * ((double) bounds.max - bounds.min)));
        }
    }
}
