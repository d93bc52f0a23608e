// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or the error that kept it from being made.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R>
{
    private final R result;
    private final Supplier<String> error;

    private DataResult(final R result, final Supplier<String> error)
    {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(final R result) { return new DataResult<>(result, null); }

    public static <R> DataResult<R> error(final Supplier<String> message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(result) : Optional.empty(); }

    /**
     * Gives the message itself; DataFixerUpper's error() gives an Error object carrying the
     * message supplier and any partial result.
     */
    public Optional<String> error() { return error == null ? Optional.empty() : Optional.of(error.get()); }

    public <T> DataResult<T> map(final Function<? super R, ? extends T> function)
    {
        return error == null ? success(function.apply(result)) : error(error);
    }

    public R getOrThrow()
    {
        if(error != null)
            throw new IllegalStateException(error.get());
        return result;
    }
}
