// Stand-in for DataFixerUpper's Codec: turns a value into data of some format and back.
package com.mojang.serialization;

public interface Codec<A>
{
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
