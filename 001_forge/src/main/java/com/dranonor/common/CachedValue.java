package com.dranonor.common;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * A value that is computed on get and then kept until the interval has passed, so a costly source
 * runs at most once per interval however often the value is read.
 */
public class CachedValue<T> implements Supplier<T>
{
    private final Supplier<? extends T> source;
    private final CommonTime.Interval interval;
    private CommonTime.Stamp updated;
    private T value;

    protected CachedValue(final Supplier<? extends T> source, final CommonTime.Interval interval)
    {
        this.source = Objects.requireNonNull(source);
        this.interval = interval;
    }

    public static <T> CachedValue<T> of(final Supplier<? extends T> source, final CommonTime.Interval interval)
    {
        return new CachedValue<>(source, interval);
    }

    @Override
    public synchronized T get()
    {
        if (updated == null || CommonTime.Interval.passedFrom(updated).moreThan(interval))
        {
            value = source.get();
            updated = CommonTime.Stamp.now();
        }
        return value;
    }
}
