/*
 * Stands a pipe on stone at (0,100) with a hopper on top and has the console player use a stack of
 * 20 pipes on its side. With pipes in the main hand only, one use adds one pipe. With pipes in
 * both hands, one use adds eight. Breaking a pipe normally removes one from the column, and
 * breaking while crouching removes every pipe from the broken one up. The hopper follows the top
 * each time, and top() measures the column after each step.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adchimneys.blocks.Pipe;

import java.nio.file.Path;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;
import standin.PlayerActions;

/**
 * Pipes are built up maxPipesAtOnce at a time with pipes in both hands, and broken down as many while crouching; a
 * hopper on top (their apex) moves with their top.
 */
@ExtendWith(FreshGame.class)
class PipesTest
{
    /**
     * Climbs from y 100 while the block above is a Pipe and returns the highest pipe's y; for
     * example, a pipe at 100 with a hopper at 101 gives 100.
     */
    static int top(final MinecraftServer server)
    {
        int y = 100;
        while (state(server, 0, y + 1).getBlock() instanceof Pipe) y++;
        return y;
    }

    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void buildUpAndBreakDown(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        set(server, 0, 99, "minecraft:stone");
        set(server, 0, 100, "adchimneys:pipe");
        set(server, 0, 101, "minecraft:hopper");
        final ServerPlayer player = server.getConsolePlayer();
        final ItemStack pipes = new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation("adchimneys:pipe")), 20);
        player.setItemInHand(InteractionHand.MAIN_HAND, pipes);
        // The hit is on the north face of the pipe at (0,100), not on its top, so a pipe here can
        // only be added by extending the column upward.
        final BlockHitResult side = new BlockHitResult(new Vec3(0.5, 100.5, 0), Direction.NORTH, at(0, 100), false);
        assertTrue(PlayerActions.useItemOn(player, InteractionHand.MAIN_HAND, side).consumesAction());
        // One pipe was added, and the hopper was pushed from 101 to 102 instead of being replaced.
        assertEquals(101, top(server));
        assertEquals("minecraft:hopper", BuiltInRegistries.BLOCK.getKey(state(server, 0, 102).getBlock()).toString());
        // With pipes now in both hands, the next use raises the top from 101 to 109, eight pipes
        // at once.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(pipes.getItem()));
        assertTrue(PlayerActions.useItemOn(player, InteractionHand.MAIN_HAND, side).consumesAction());
        assertEquals(109, top(server));
        // All pipes come out of the main-hand stack: 20 - 1 - 8 = 11.
        assertEquals(11, pipes.getCount());

        // breakBlock reports false here, yet the column still shrinks by one, from 109 to 108.
        assertFalse(PlayerActions.breakBlock(player, at(0, 105)));
        assertEquals(108, top(server));
        player.setShiftKeyDown(true);
        // While crouching, breaking at 101 removes the eight pipes from 101 to 108, leaving only
        // the base pipe, and the hopper drops to 101.
        assertFalse(PlayerActions.breakBlock(player, at(0, 101)));
        assertEquals(100, top(server));
        assertEquals("minecraft:hopper", BuiltInRegistries.BLOCK.getKey(state(server, 0, 101).getBlock()).toString());
    }
}
