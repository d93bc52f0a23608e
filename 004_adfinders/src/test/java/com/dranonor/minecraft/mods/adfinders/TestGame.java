package com.dranonor.minecraft.mods.adfinders;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import standin.GameEvents;
import standin.Launcher;
import standin.ModLoading;

/**
 * The mod started once per test run as the launcher starts it on a Fabric client (game folder under target/),
 * with its integrated server; further players join it, played by the same client.
 */
final class TestGame
{
    static final Path GAME_DIR = Path.of("target", "test-game");

    private static Minecraft client;
    private static LocalPlayer clientPlayer;

    private TestGame() {}

    static synchronized MinecraftServer server()
    {
        if (client == null)
        {
            try
            {
                client = Launcher.startClient(ModLoading.Loader.FABRIC, AdFinders.ID, GAME_DIR);
                clientPlayer = client.player;
            }
            catch (final ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return client.getSingleplayerServer();
    }

    /** The started client, playing its first player again (the server's console player) in its copy of the overworld. */
    static Minecraft client()
    {
        server();
        client.player = clientPlayer;
        client.level = (ClientLevel) clientPlayer.level();
        return client;
    }

    static AdFinders mod()
    {
        server();
        return AdFinders.getInstance();
    }

    /**
     * A new player joins the server, played by the local client (a client level of its own): the join
     * listeners run once the client is there to receive their messages.
     */
    static LocalPlayer join(final ServerPlayer serverPlayer)
    {
        final Minecraft client = Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft(new Window(0));
        final LocalPlayer player = new LocalPlayer(new ClientLevel(Level.OVERWORLD, -64, 384));
        player.setUUID(serverPlayer.getUUID());
        player.setId(serverPlayer.getId());
        player.level().addFreshEntity(player);
        client.player = player;
        client.level = (ClientLevel) player.level();
        client.setSingleplayerServer(server());
        server().getPlayerList().add(serverPlayer);
        serverPlayer.level().addFreshEntity(serverPlayer);
        GameEvents.playerJoin(serverPlayer);
        return player;
    }
}
