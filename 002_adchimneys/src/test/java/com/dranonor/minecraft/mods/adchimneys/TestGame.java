package com.dranonor.minecraft.mods.adchimneys;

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

    public static MinecraftServer start(final ModLoading.Loader loader, final Path dir) throws ReflectiveOperationException
    {
        return Launcher.start(loader, AdChimneys.ID, dir);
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
