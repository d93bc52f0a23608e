package com.dranonor.minecraft.forge.network;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * A message that knows its channel: its public fields are sent as ForgeNetMsg writes them, and it
 * sends itself through connection().
 */
public abstract class AbstractNetMsg<MSG extends AbstractNetMsg<MSG>> extends ForgeNetMsg<MSG>
{
    public abstract IConnection connection();

    public void sendToServer()
    {
        connection().sendToServer(this);
    }

    public void sendToPlayer(final ServerPlayer player)
    {
        connection().sendToPlayer(this, player);
    }

    public void sendToAll()
    {
        connection().sendToAll(this);
    }

    /**
     * To every player within the radius of the position, in the same level.
     */
    public void sendToAllAround(final Level level, final BlockPos pos, final int radius)
    {
        connection().sendToAllAround(this, level, pos, radius);
    }

    public void sendToAllObservingChunk(final Level level, final BlockPos pos)
    {
        connection().sendToAllObservingChunk(this, level, pos);
    }
}
