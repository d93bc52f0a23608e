package com.dranonor.minecraft.mods.adpoles;

import static com.dranonor.minecraft.mods.adpoles.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpoles.entities.Holder;
import com.dranonor.minecraft.mods.adpoles.network.HolderMsg;

import java.nio.file.Path;
import java.util.function.ToDoubleFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * Grabbing a pole and riding it, on a Fabric client with its integrated server.
 */
@ExtendWith(FreshGame.class)
class RidingTest
{
    /**
     * The client's grab check sends PoleGrabMsg; the holder slides as HolderMsg asks, at most 0.4 a tick on iron
     * (up on a powered pole, 0.2 against it) and spins the rider at most 0.1 a tick; HolderMsg lets go, or jumps off
     * (JumpMsg back to the client).
     */
    @Test
    void grabbingAndSliding(@TempDir final Path dir) throws Exception
    {
        final Minecraft client = startBesideARedstonePole(dir);
        final MinecraftServer server = client.getSingleplayerServer();
        final ServerPlayer player = server.getConsolePlayer();
        Holder holder = grab(client, player);

        new HolderMsg(holder, Holder.PlayerAction.SLIDE, 0).sendToServer();
        assertEquals(-0.4, step(server, holder, 12, Holder::getY), 1e-6);
        assertEquals(107, holder.getY(), 1e-5);
        set(server, 100, 100, "minecraft:redstone_block");
        assertEquals(-0.2, step(server, holder, 1, Holder::getY), 1e-6);
        assertEquals(0.4, step(server, holder, 20, Holder::getY), 1e-6);

        new HolderMsg(holder, Holder.PlayerAction.HOLD, 90).sendToServer();
        final ToDoubleFunction<Holder> arc = arcOf(player);
        assertEquals(0.1, step(server, holder, 3, arc), 1e-6);
        new HolderMsg(holder, Holder.PlayerAction.DISMOUNT, 0).sendToServer();
        assertFalse(player.isPassenger());
        server.tickServer(() -> true);
        assertTrue(holder.isRemoved());
        assertEquals(0, client.player.getDeltaMovement().y);

        holder = grab(client, player);
        new HolderMsg(holder, Holder.PlayerAction.JUMP, 0).sendToServer();
        assertFalse(player.isPassenger());
        assertEquals(0.42, client.player.getDeltaMovement().y, 1e-6);
    }

    /** The rider's view turning spins the holder around the pole (its client copy tells the server); once the view stops, so does the holder. */
    @Test
    void spinningStopsWithTheView(@TempDir final Path dir) throws Exception
    {
        final Minecraft client = startBesideARedstonePole(dir);
        final MinecraftServer server = client.getSingleplayerServer();
        final ServerPlayer player = server.getConsolePlayer();
        final Holder holder = grab(client, player);
        final Holder seen = new Holder(client.level, client.player, new BlockPos(0, 110, 0));
        seen.setId(holder.getId());
        client.level.addFreshEntity(seen);
        client.player.startRiding(seen, true, false);
        final ToDoubleFunction<Holder> arc = arcOf(player);

        client.tick();
        client.player.setYRot(client.player.getYRot() + 90);
        client.tick();
        assertEquals(0.1, step(server, holder, 1, arc), 1e-6);
        client.tick();
        assertEquals(0, step(server, holder, 1, arc), 1e-6);
    }

    /** A Fabric client whose integrated server has a redstone pole standing on stone (y 101 to 115). */
    static Minecraft startBesideARedstonePole(final Path dir) throws Exception
    {
        final Minecraft client = Launcher.startClient(ModLoading.Loader.FABRIC, AdPoles.ID, dir);
        set(client.getSingleplayerServer(), 100, 100, "minecraft:stone");
        set(client.getSingleplayerServer(), 101, 115, "adpoles:redstone_pole");
        return client;
    }

    /** How far along its circle around the pole the player is (blocks). */
    static ToDoubleFunction<Holder> arcOf(final ServerPlayer player)
    {
        return h -> Math.atan2(player.getX() - h.getX(), h.getZ() - player.getZ()) * 0.4;
    }

    /** The player, in the air beside the column facing it, grabs it within a quarter of a second (ticks of both sides). */
    static Holder grab(final Minecraft client, final ServerPlayer player)
    {
        player.setPos(0.5, 110, -0.5);
        client.player.setPos(0.5, 110, -0.5);
        for (int i = 0; i < 5 && !player.isPassenger(); i++)
        {
            client.getSingleplayerServer().tickServer(() -> true);
            client.tick();
        }
        return assertInstanceOf(Holder.class, player.getVehicle());
    }

    /** Runs the ticks and returns how much the value changed in the last one. */
    static double step(final MinecraftServer server, final Holder holder, final int ticks, final ToDoubleFunction<Holder> value)
    {
        for (int i = 1; i < ticks; i++) server.tickServer(() -> true);
        final double before = value.applyAsDouble(holder);
        server.tickServer(() -> true);
        return value.applyAsDouble(holder) - before;
    }
}
