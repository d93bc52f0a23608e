// Stand-in for DataFixerUpper's Codec: turns a value into data of some format and back.
package com.mojang.serialization;

public interface Codec<A>
{
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** The value under one entry of a map. */
    default MapCodec<A> fieldOf(final String name)
    {
        final Codec<A> codec = this;
        return new MapCodec<>()
        {
            @Override
            public <T> DataResult<A> decode(final DynamicOps<T> ops, final T input)
            {
                final T value = ops.get(input, name);
                return value == null ? DataResult.error(() -> "No key " + name) : codec.parse(ops, value);
            }

            @Override
            public <T> DataResult<T> encode(final A input, final DynamicOps<T> ops, final T map)
            {
                return codec.encodeStart(ops, input).map(value -> ops.set(map, name, value));
            }
        };
    }
}
