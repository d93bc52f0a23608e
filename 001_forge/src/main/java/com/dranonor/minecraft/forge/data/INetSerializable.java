package com.dranonor.minecraft.forge.data;

import net.minecraft.network.FriendlyByteBuf;

/**
 * A value that writes itself to a network buffer and reads itself back from one; readFrom returns the
 * value read (a message field is set to it).
 */
public interface INetSerializable<T>
{
    T readFrom(FriendlyByteBuf buf);

    FriendlyByteBuf writeTo(FriendlyByteBuf buf);
}
