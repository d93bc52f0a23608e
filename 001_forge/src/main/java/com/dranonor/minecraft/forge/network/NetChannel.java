package com.dranonor.minecraft.forge.network;

import com.dranonor.minecraft.forge.client.ClientHelpers;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * A channel between the server and the client of this process. A message is written to a buffer and
 * read back into a new message of its class, which is handled on the receiving side: the server
 * player of the local client, or the local client when it is one of the players addressed. Messages
 * for other clients have no one to reach here.
 */
public class NetChannel implements IConnection
{
    /**
     * The server's default view distance, in chunks: a player observes the chunks this near.
     */
    static final int VIEW_DISTANCE = 10;

    private final String id;
    private final Map<Class<?>, Supplier<? extends ForgeNetMsg<?>>> factories = new HashMap<>();

    public NetChannel(final String id)
    {
        this.id = id;
    }

    @Override
    public void registerMessage(final Supplier<? extends ForgeNetMsg<?>> factory)
    {
        factories.put(factory.get().getClass(), factory);
    }

    //==================================================================================================================
    // Sending

    @Override
    public void sendToServer(final ForgeNetMsg<?> msg)
    {
        final ForgeNetMsg<?> received = transfer(msg);
        final Player client = getClientPlayer();
        final MinecraftServer server = client == null ? null : Minecraft.getInstance().getSingleplayerServer();
        if (server != null)
        {
            final ServerPlayer sender = server.getPlayerList().getPlayer(client.getUUID());
            if (sender != null)
                received.handle(sender.level(), sender);
        }
    }

    @Override
    public void sendToPlayer(final ForgeNetMsg<?> msg, final ServerPlayer player)
    {
        final ForgeNetMsg<?> received = transfer(msg);
        final Player client = getClientPlayer();
        if (client != null && client.getUUID().equals(player.getUUID()))
            received.handle(client.level(), client);
    }

    @Override
    public void sendToAll(final ForgeNetMsg<?> msg)
    {
        final ForgeNetMsg<?> received = transfer(msg);
        final Player client = getClientPlayer();
        if (client != null)
            received.handle(client.level(), client);
    }

    @Override
    public void sendToAllAround(final ForgeNetMsg<?> msg, final Level level, final BlockPos pos, final int radius)
    {
        final ForgeNetMsg<?> received = transfer(msg);
        final Player client = getClientPlayer();
        if (client == null)
            return;
        final Player player = level.getPlayerByUUID(client.getUUID());
        if (player != null && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= (double) radius * radius)
            received.handle(client.level(), client);
    }

    @Override
    public void sendToAllObservingChunk(final ForgeNetMsg<?> msg, final LevelChunk chunk)
    {
        final ForgeNetMsg<?> received = transfer(msg);
        final Player client = getClientPlayer();
        if (client == null)
            return;
        final Player player = chunk.getLevel().getPlayerByUUID(client.getUUID());
        final ChunkPos chunkPos = chunk.getPos();
        if (player != null && chunkPos.getChessboardDistance(new ChunkPos(player.blockPosition())) <= VIEW_DISTANCE)
            received.handle(client.level(), client);
    }

    //==================================================================================================================
    // Transfer

    /**
     * The message as the other side reads it from the wire. Only registered messages can be sent.
     */
    private ForgeNetMsg<?> transfer(final ForgeNetMsg<?> msg)
    {
        final Supplier<? extends ForgeNetMsg<?>> factory = factories.get(msg.getClass());
        if (factory == null)
            throw new IllegalStateException("Message " + msg.getClass().getName() + " is not registered in channel " + id);
        final FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        msg.encodeTo(buf);
        return factory.get().decode(buf);
    }

    @Nullable
    private static Player getClientPlayer()
    {
        return ClientHelpers.getLocalPlayer().orElse(null);
    }
}
