// Stand-in for Minecraft's RegistryFriendlyByteBuf: a network buffer that can also name registry entries.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf
{
    public RegistryFriendlyByteBuf(final ByteBuf source)
    {
        super(source);
    }
}
