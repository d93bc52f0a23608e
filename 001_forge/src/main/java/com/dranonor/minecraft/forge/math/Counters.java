package com.dranonor.minecraft.forge.math;

/**
 * Counters with a limit.
 */
public final class Counters
{
    private Counters()
    {
    }

    /**
     * A counter from 0 that can't pass max.
     */
    public static IntCounter fromZeroTo(final int max)
    {
        return new IntCounter(0, max);
    }

    public static class IntCounter
    {
        private int value;
        private final int max;

        public IntCounter(final int value, final int max)
        {
            this.value = value;
            this.max = max;
        }

        /**
         * Adds the amount when it fits under the maximum; false (and nothing added) when it doesn't.
         */
        public boolean add(final int amount)
        {
            if (value + amount > max) return false;
            value += amount;
            return true;
        }

        public int getDistToMaximum()
        {
            return max - value;
        }

        public int getValue()
        {
            return value;
        }

        public boolean canIncrement()
        {
            return value < max;
        }

        public boolean atMax()
        {
            return value >= max;
        }
    }
}
