package com.dranonor.minecraft.forge.client;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Client-side lookups that may find nothing: where no client runs, or before it joins a world.
 */
public final class ClientHelpers
{
    private ClientHelpers()
    {
    }

    public static Optional<LocalPlayer> getLocalPlayer()
    {
        return Optional.ofNullable(Minecraft.getInstance()).map(client -> client.player);
    }

    public static Optional<net.minecraft.client.multiplayer.ClientLevel> getClientLevel()
    {
        return Optional.ofNullable(Minecraft.getInstance()).map(client -> client.level);
    }
}
