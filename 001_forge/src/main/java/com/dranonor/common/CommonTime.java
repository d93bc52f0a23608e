/*
 * Stamp and Interval are both bare millisecond counts; passedFrom links them by subtracting a
 * stamp from the current clock reading, and moreThan or lessThan compare such spans, which is how
 * CachedValue decides to recompute.
 */
package com.dranonor.common;

/**
 * Wall-clock time: points in time ({@link Stamp}) and durations ({@link Interval}), in milliseconds.
 */
public final class CommonTime
{
    private CommonTime()
    {
    }

    //==================================================================================================================
    // Interval

    /**
     * An immutable duration in milliseconds.
     */
    public record Interval(long millis)
    {
        public static final Interval ZERO = new Interval(0);

        public static Interval seconds(final double seconds)
        {
            // Rounded to the nearest millisecond: 1.5 gives 1500, while 0.0004 gives 0.
            return new Interval(Math.round(seconds * 1000));
        }

        public static Interval minutes(final double minutes)
        {
            return seconds(minutes * 60);
        }

        public static Interval hours(final double hours)
        {
            // Hours pass through minutes to seconds: hours(0.5) gives minutes(30), then
            // seconds(1800), then 1800000 ms.
            return minutes(hours * 60);
        }

        /**
         * Time gone by from the stamp till now.
         */
        public static Interval passedFrom(final Stamp stamp)
        {
            // A stamp later than now, or a wall clock set back, gives a negative interval.
            return new Interval(Stamp.now().millis() - stamp.millis());
        }

        public boolean moreThan(final Interval other)
        {
            // Strict: an equal interval is not more, so CachedValue keeps its value until the
            // interval is exceeded.
            return millis > other.millis;
        }

        public boolean lessThan(final Interval other)
        {
            return millis < other.millis;
        }

        public Interval mult(final double factor)
        {
            return new Interval(Math.round(millis * factor));
        }

        public double inSeconds()
        {
            return millis / 1000.0;
        }

        public double inMinutes()
        {
            // 90000 ms gives 90.0 seconds and then 1.5 minutes.
            return inSeconds() / 60;
        }
    }

    //==================================================================================================================
    // Stamp

    /**
     * A point in time, as System.currentTimeMillis gives it.
     */
    public record Stamp(long millis)
    {
        public static Stamp now()
        {
            return new Stamp(System.currentTimeMillis());
        }
    }
}
