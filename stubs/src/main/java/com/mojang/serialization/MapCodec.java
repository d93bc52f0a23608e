// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as the fields of a map (the stand-in keeps the
// unit codec, which always decodes to its one value).
package com.mojang.serialization;

import java.util.function.Supplier;

public class MapCodec<A>
{
    private final Supplier<A> value;

    private MapCodec(final Supplier<A> value)
    {
        this.value = value;
    }

    public static <A> MapCodec<A> unit(final A value) { return new MapCodec<>(() -> value); }

    public static <A> MapCodec<A> unit(final Supplier<A> value) { return new MapCodec<>(value); }

    public A decode() { return value.get(); }

    /** A map codec of its own kind (a field of a record). */
    protected MapCodec() { this(() -> null); }

    /** Reads the value from the map's entries: the unit codec's one value. */
    public <T> DataResult<A> decode(final DynamicOps<T> ops, final T input) { return DataResult.success(decode()); }

    /** Adds the value's entries to the map: the unit codec adds none. */
    public <T> DataResult<T> encode(final A input, final DynamicOps<T> ops, final T map) { return DataResult.success(map); }

    public <O> com.mojang.serialization.codecs.RecordCodecBuilder<O, A> forGetter(final java.util.function.Function<O, A> getter)
    {
        return new com.mojang.serialization.codecs.RecordCodecBuilder<>(this, getter);
    }
}
