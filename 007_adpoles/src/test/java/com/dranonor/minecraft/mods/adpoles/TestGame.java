package com.dranonor.minecraft.mods.adpoles;

import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.PlayerActions;

/**
 * Test helper: acts in the started game's level at (0, y, 0) as the console and its player do. Every test of a class
 * extended with standin.FreshGame runs in a game of its own, as in a new game process: the test class, the stand-in, the library
 * and the mod are loaded anew, so each test can start the mod once, on any loader.
 */
final class TestGame
{
    private TestGame() {}

    static Block block(final String name) { return AdPoles.getInstance().blocks.mapAll().get(name).get(); }

    static BlockPos at(final int y) { return new BlockPos(0, y, 0); }

    static BlockState state(final MinecraftServer server, final int y) { return server.overworld().getBlockState(at(y)); }

    /** The console's setblock at each height from..to. */
    static void set(final MinecraftServer server, final int from, final int to, final String block)
    {
        for (int y = from; y <= to; y++) server.runCommand("setblock 0 " + y + " 0 " + block);
    }

    /** The height of the top pole of the column standing on y 100. */
    static int top(final MinecraftServer server)
    {
        int y = 100;
        while (state(server, y + 1).getBlock() instanceof PoleBlock) y++;
        return y;
    }

    static ServerPlayer hold(final MinecraftServer server, final InteractionHand hand, final String block, final int count)
    {
        server.getConsolePlayer().setItemInHand(hand, new ItemStack(block(block).asItem(), count));
        return server.getConsolePlayer();
    }

    /** The console's player uses the item in the main hand on the face of the block at y. */
    static InteractionResult use(final ServerPlayer player, final int y, final Direction face)
    {
        final Vec3 hit = new Vec3(0.5 + face.getStepX() / 2.0, y + 0.5 + face.getStepY() / 2.0, 0.5 + face.getStepZ() / 2.0);
        return PlayerActions.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, at(y), false));
    }
}
