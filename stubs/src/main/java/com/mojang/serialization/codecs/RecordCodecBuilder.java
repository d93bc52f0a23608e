// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec of an object made of fields, each read from and written
// to an entry of a map (the stand-in builds objects of one field, as the files use it).
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F>
{
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(final MapCodec<F> field, final Function<O, F> getter)
    {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(final Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O>
    {
        public <F1> P1<O, F1> group(final RecordCodecBuilder<O, F1> f1) { return new P1<>(f1); }
    }

    public record P1<O, F1>(RecordCodecBuilder<O, F1> f1)
    {
        public Codec<O> apply(final Instance<O> instance, final Function<F1, O> constructor)
        {
            return new Codec<>()
            {
                @Override
                public <T> DataResult<T> encodeStart(final DynamicOps<T> ops, final O input)
                {
                    return f1.field.encode(f1.getter.apply(input), ops, ops.emptyMap());
                }

                @Override
                public <T> DataResult<O> parse(final DynamicOps<T> ops, final T input)
                {
                    return f1.field.decode(ops, input).map(constructor);
                }
            };
        }
    }
}
