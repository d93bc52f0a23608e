// Stand-in for Minecraft's Packet: a message of the game protocol, handled by a listener of type T.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener>
{
}
