package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * Gas explosions on NeoForge: a chain of carbon (lower explosive limit 16) next to fire explodes and is removed when one
 * of its blocks ticks, a shorter one doesn't; a torch held by a player or dropped in the chain sets it off too.
 */
@ExtendWith(FreshGame.class)
class GasExplosionTest
{
    @Test
    void chainsAtTheLowerExplosiveLimitExplodeNearIgnition(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        com.dranonor.minecraft.forge.world.Wind.defaultWind = com.dranonor.minecraft.forge.world.Wind.NONE; // calm
        final ServerLevel level = server.overworld();
        final BlockPos fired = new BlockPos(0, 100, 8), short_ = new BlockPos(32, 100, 8), held = new BlockPos(64, 100, 8), dropped = new BlockPos(96, 100, 8);
        for (final BlockPos start : new BlockPos[] { fired, short_, held, dropped }) chain(level, start, start == short_ ? 15 : 16);
        level.setBlockAndUpdate(fired.relative(Direction.WEST), Blocks.FIRE.defaultBlockState());
        level.setBlockAndUpdate(short_.relative(Direction.WEST), Blocks.FIRE.defaultBlockState());
        level.getChunkAt(fired);
        level.getChunkAt(short_);
        server.getGameRules().set(GameRules.RULE_RANDOMTICKING, 1024);
        GasesTest.tickUntil(server, () -> carbon(level, fired) == 0);
        assertTrue(level.getBlockState(fired.offset(8, 1, 0)).isAir(), "the explosion took the roof");
        tick(server, 20);
        assertEquals(15, carbon(level, short_));
        server.getGameRules().set(GameRules.RULE_RANDOMTICKING, 3);

        final var player = server.getConsolePlayer();
        player.setPos(held.getX() + 0.5, held.getY() - 1, held.getZ() + 0.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TORCH));
        level.addFreshEntity(new ItemEntity(level, dropped.getX() + 4.5, dropped.getY() + 0.2, dropped.getZ() + 0.5, new ItemStack(Items.TORCH)));
        tick(server, 21);
        assertEquals(0, carbon(level, held));
        assertEquals(0, carbon(level, dropped));
    }

    /** A row of carbon blocks (of the least amount, under a stone roof: they stay) eastward from start. */
    static void chain(final ServerLevel level, final BlockPos start, final int length)
    {
        final Pollutant<?> carbon = ChunkPollutionTest.gas("carbon");
        for (int i = 0; i < length; i++)
        {
            level.setBlockAndUpdate(start.relative(Direction.EAST, i), carbon.getStateWith(1));
            level.setBlockAndUpdate(start.relative(Direction.EAST, i).above(), Blocks.STONE.defaultBlockState());
        }
    }

    /** The carbon blocks of the row from start (20 long). */
    static int carbon(final ServerLevel level, final BlockPos start)
    {
        int count = 0;
        for (int i = 0; i < 20; i++) if (level.getBlockState(start.relative(Direction.EAST, i)).is(ChunkPollutionTest.gas("carbon"))) count++;
        return count;
    }
}
