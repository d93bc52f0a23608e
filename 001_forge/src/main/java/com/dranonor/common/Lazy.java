package com.dranonor.common;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * A supplier that calls its source on the first get only and keeps the result.
 */
public class Lazy<T> implements Supplier<T>
{
    private Supplier<? extends T> source;
    private T value;

    protected Lazy(final Supplier<? extends T> source)
    {
        this.source = Objects.requireNonNull(source);
    }

    public static <T> Lazy<T> of(final Supplier<? extends T> source)
    {
        return new Lazy<>(source);
    }

    @Override
    public synchronized T get()
    {
        if (source != null)
        {
            value = source.get();
            // Dropping the source marks the value as computed, even when it is null.
            source = null;
        }
        return value;
    }
}
