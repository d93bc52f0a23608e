package com.dranonor.minecraft.mods.adpother;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.Launcher;
import standin.PlayerActions;
import standin.ModLoading;

/**
 * Test helper: starts the mod as the launcher does and acts in its level as the console does. Every test of a class
 * extended with standin.FreshGame runs in a game of its own (its classes loaded anew), so each test starts the mod once.
 */
public final class TestGame
{
    private TestGame() {}

    /** What the console printed since the last run (the server prints to the System.out of its start). */
    public static final java.io.ByteArrayOutputStream OUT = new java.io.ByteArrayOutputStream();

    /** What was logged to the error stream while the game ran (the logger writes there). */
    public static final java.io.ByteArrayOutputStream ERR = new java.io.ByteArrayOutputStream();

    static
    {
        System.setErr(new java.io.PrintStream(ERR, true, java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Starts the mod, with the further mods (besides) beside it. */
    public static MinecraftServer start(final ModLoading.Loader loader, final Path dir, final String... besides) throws ReflectiveOperationException
    {
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(OUT, true, java.nio.charset.StandardCharsets.UTF_8));
        try
        {
            return Launcher.start(loader, AdPother.ID, dir, besides);
        }
        finally
        {
            System.setOut(out);
        }
    }

    /** Starts the mod on NeoForge with adchimneys beside it, whose pumps run unpowered. */
    public static MinecraftServer startWithChimneys(final Path dir) throws Exception
    {
        java.nio.file.Files.createDirectories(dir.resolve("config"));
        java.nio.file.Files.writeString(dir.resolve("config/adchimneys-common.toml"), "[Pump]\npowerSource = \"NONE\"\n");
        return start(ModLoading.Loader.NEOFORGE, dir, "adchimneys");
    }

    /** Starts a client playing on its own server, the console's messages captured as start does. */
    public static net.minecraft.client.Minecraft startClient(final ModLoading.Loader loader, final Path dir) throws ReflectiveOperationException
    {
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(OUT, true, java.nio.charset.StandardCharsets.UTF_8));
        try
        {
            return Launcher.startClient(loader, AdPother.ID, dir);
        }
        finally
        {
            System.setOut(out);
        }
    }

    /** Runs the console command and returns what it printed (colour codes and log lines left out), asserting it succeeded. */
    public static String run(final MinecraftServer server, final String command)
    {
        OUT.reset();
        final int result = server.runCommand(command);
        final String printed = OUT.toString(java.nio.charset.StandardCharsets.UTF_8).replaceAll("\u00a7.", "")
            .lines().filter(l -> !l.startsWith("[") && !l.startsWith("SLF4J")).collect(java.util.stream.Collectors.joining("\n"));
        org.junit.jupiter.api.Assertions.assertEquals(1, result, command + " printed: " + printed);
        return printed;
    }

    public static BlockPos at(final int x, final int y) { return new BlockPos(x, y, 0); }

    public static void set(final MinecraftServer server, final int x, final int y, final String block)
    {
        server.runCommand("setblock " + x + " " + y + " 0 " + block);
    }

    public static BlockState state(final MinecraftServer server, final int x, final int y) { return server.overworld().getBlockState(at(x, y)); }

    /** The console's player places the block item on the top of the block below (x, y). */
    public static InteractionResult place(final MinecraftServer server, final int x, final int y, final String item)
    {
        final ServerPlayer player = server.getConsolePlayer();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation(item))));
        return PlayerActions.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, y, 0.5), Direction.UP, at(x, y - 1), false));
    }

    public static void tick(final MinecraftServer server, final int count)
    {
        for (int i = 0; i < count; i++) server.tickServer(() -> true);
    }
}
