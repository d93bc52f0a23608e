// Stand-in for Minecraft's StreamCodec: writes a value to a network buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V>
{
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> unit(final V value)
    {
        return of((buffer, v) -> {}, buffer -> value);
    }

    static <B, V> StreamCodec<B, V> of(final BiConsumer<B, V> encoder, final Function<B, V> decoder)
    {
        return new StreamCodec<>()
        {
            @Override
            public V decode(final B buffer) { return decoder.apply(buffer); }

            @Override
            public void encode(final B buffer, final V value) { encoder.accept(buffer, value); }
        };
    }
}
