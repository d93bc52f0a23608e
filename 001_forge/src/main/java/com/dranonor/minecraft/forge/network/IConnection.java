package com.dranonor.minecraft.forge.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * A mod's network channel: the messages it knows and the ways to send one to the other side.
 */
public interface IConnection
{
    /**
     * Makes a message class known to the channel; the supplier gives an empty message to decode into.
     */
    void registerMessage(Supplier<? extends ForgeNetMsg<?>> factory);

    void sendToServer(ForgeNetMsg<?> msg);

    void sendToPlayer(ForgeNetMsg<?> msg, ServerPlayer player);

    void sendToAll(ForgeNetMsg<?> msg);

    void sendToAllAround(ForgeNetMsg<?> msg, Level level, BlockPos pos, int radius);

    void sendToAllObservingChunk(ForgeNetMsg<?> msg, LevelChunk chunk);

    default void sendToAllObservingChunk(final ForgeNetMsg<?> msg, final Level level, final BlockPos pos)
    {
        sendToAllObservingChunk(msg, level.getChunkAt(pos));
    }
}
