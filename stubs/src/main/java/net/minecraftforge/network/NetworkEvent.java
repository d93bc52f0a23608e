// Stand-in for Forge's NetworkEvent: the context handed to a message handler on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent
{
    public static class Context
    {
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(final NetworkDirection direction, @Nullable final ServerPlayer sender)
        {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }

        /** The player who sent a message to the server; null for messages to a client. */
        @Nullable
        public ServerPlayer getSender() { return sender; }

        /** The stand-in delivers on the calling thread, which is the game thread, so the work runs now. */
        public CompletableFuture<Void> enqueueWork(final Runnable work)
        {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(final boolean handled) { this.packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }
    }
}
