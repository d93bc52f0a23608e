package com.dranonor.common;

import java.util.Optional;

/**
 * A mutable box, for a value set from inside a lambda and read after it.
 */
public class ValueHolder<T>
{
    private T value;

    protected ValueHolder(final T value)
    {
        this.value = value;
    }

    public static <T> ValueHolder<T> empty()
    {
        return new ValueHolder<>(null);
    }

    public void set(final T value)
    {
        this.value = value;
    }

    public Optional<T> value()
    {
        return Optional.ofNullable(value);
    }
}
