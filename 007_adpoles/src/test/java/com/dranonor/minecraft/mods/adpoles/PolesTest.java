/*
 * Each test runs in a game of its own through FreshGame, so it can start a NeoForge server with
 * the mod in its own temporary directory. It then builds a column at x 0, z 0 with the console's
 * setblock and acts as the console's player, using the TestGame helpers. The results are read back
 * from block states and item counts. Together the tests cover placing poles, stacking many poles
 * from one click, the powered state of redstone poles, and the repaint target kept in a pole's
 * saved block entity.
 */
package com.dranonor.minecraft.mods.adpoles;

import static com.dranonor.minecraft.mods.adpoles.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.mods.adpoles.blocks.PoweredPoleBlock;
import com.dranonor.minecraft.mods.adpoles.tiles.PoleTile;

import java.nio.file.Path;

import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * The poles' own jobs, on NeoForge: placing, building up, powered poles and the repaint data.
 */
@ExtendWith(FreshGame.class)
class PolesTest
{
    /** A player places poles on a sturdy top and on a pole, under a sturdy bottom and under a pole, in water, not in the air. */
    @Test
    void placingAPole(@TempDir final Path dir) throws Exception
    {
        // The temporary directory holds this server's files, so no state carries over from another
        // test.
        final MinecraftServer server = Launcher.start(ModLoading.Loader.NEOFORGE, AdPoles.ID, dir);
        set(server, 100, 100, "minecraft:stone");
        set(server, 106, 106, "minecraft:stone");
        set(server, 103, 103, "minecraft:water");
        final ServerPlayer player = hold(server, InteractionHand.MAIN_HAND, "iron_pole", 9);
        // The clicks pair with faces by index. Clicking the top of stone 100 puts a pole at 101,
        // and the top of 101 puts one at 102. The bottom of stone 106 puts one at 105, and the
        // bottom of 105 puts one at 104. The top of 102 then fills the water at 103.
        final int[] clicked = { 100, 101, 106, 105, 102 };
        final Direction[] faces = { Direction.UP, Direction.UP, Direction.DOWN, Direction.DOWN, Direction.UP };
        for (int i = 0; i < clicked.length; i++)
            assertTrue(use(player, clicked[i], faces[i]).consumesAction(), "click on " + clicked[i]);
        // The column now runs from 101 to 105, and the stone at 106 ends the count.
        assertEquals(105, top(server));
        // The pole placed into the water at 103 is waterlogged, while the one placed into air at
        // 102 is not.
        assertTrue(IWaterLoggable.isWaterlogged(state(server, 103)));
        assertFalse(IWaterLoggable.isWaterlogged(state(server, 102)));
        // Clicking the north side of stone would place a pole with nothing under or over it, so
        // the click fails and leaves air there.
        assertFalse(use(player, 106, Direction.NORTH).consumesAction());
        assertTrue(server.overworld().getBlockState(at(106).relative(Direction.NORTH)).isAir());
        // Five successful placements out of a stack of nine leave four.
        assertEquals(4, player.getMainHandItem().getCount());
    }

    /** A pole item used on a pole's side: one pole, or maxPolesAtOnce with the same item in both hands; the torch on top moves up. */
    @Test
    void buildingUp(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = Launcher.start(ModLoading.Loader.NEOFORGE, AdPoles.ID, dir);
        set(server, 100, 100, "minecraft:stone");
        set(server, 101, 103, "adpoles:iron_pole");
        set(server, 104, 104, "minecraft:torch");
        final ServerPlayer player = hold(server, InteractionHand.MAIN_HAND, "iron_pole", 20);
        // With only the main hand holding poles, clicking a pole's side adds exactly one pole, and
        // the torch moves up from 104 to 105.
        assertTrue(use(player, 102, Direction.NORTH).consumesAction());
        assertEquals(104, top(server));
        assertSame(Blocks.TORCH, state(server, 105).getBlock());
        assertEquals(19, player.getMainHandItem().getCount());
        // The same item in the off hand as well makes a single click add several poles at once.
        hold(server, InteractionHand.OFF_HAND, "iron_pole", 1);
        assertTrue(use(player, 101, Direction.EAST).consumesAction());
        // The top rises from 104 to 112, eight poles in one click, and the torch rides up to 113.
        // The main-hand stack drops from 19 to 11.
        assertEquals(112, top(server));
        assertSame(Blocks.TORCH, state(server, 113).getBlock());
        assertEquals(11, player.getMainHandItem().getCount());
        // With f_35937_ set, another click adds eight more poles, taking the top to 120, yet the
        // main-hand count stays at 11.
        player.getAbilities().f_35937_ = true;
        assertTrue(use(player, 101, Direction.EAST).consumesAction());
        assertEquals(120, top(server));
        assertEquals(11, player.getMainHandItem().getCount());
    }

    /** POWERED while a signal reaches either end of the column; light 1 when powered; redstone connects at top and bottom. */
    @Test
    void poweredPoles(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = Launcher.start(ModLoading.Loader.NEOFORGE, AdPoles.ID, dir);
        set(server, 100, 100, "minecraft:stone");
        set(server, 101, 103, "adpoles:redstone_pole");
        // Each row gives a height, a block to set there, and the expected POWERED value. A
        // redstone block above the top sets it, removing that block clears it, and replacing the
        // stone under the bottom with a redstone block sets it again.
        for (final String[] change : new String[][] { { "104", "redstone_block", "true" }, { "104", "air", "false" },
                                                       { "100", "redstone_block", "true" } })
        {
            set(server, Integer.parseInt(change[0]), Integer.parseInt(change[0]), "minecraft:" + change[1]);
            for (int y = 101; y <= 103; y++)
            {
                assertEquals(Boolean.parseBoolean(change[2]), state(server, y).getValue(PoweredPoleBlock.POWERED), change[1] + " at " + y);
                // Light emission follows POWERED: 1 when powered, 0 otherwise.
                assertEquals(Boolean.parseBoolean(change[2]) ? 1 : 0, state(server, y).getLightEmission(server.overworld(), at(y)));
            }
        }
        final PoweredPoleBlock pole = (PoweredPoleBlock) block("redstone_pole");
        // Only UP and DOWN, the Y-axis sides, report a redstone connection.
        for (final Direction side : Direction.values())
            assertEquals(side.getAxis() == Direction.Axis.Y, pole.canConnectRedstone(state(server, 101), server.overworld(), at(101), side));
        assertFalse(pole.canConnectRedstone(state(server, 101), server.overworld(), at(101), null));
    }

    /** The painted-as block goes into the pole block entity's save and comes back on load. */
    @Test
    void repaintSurvivesSaveAndLoad(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = Launcher.start(ModLoading.Loader.NEOFORGE, AdPoles.ID, dir);
        set(server, 100, 100, "adpoles:wooden_pole");
        final PoleTile tile = (PoleTile) server.overworld().getBlockEntity(at(100));
        tile.repaintData().setTargetBlock(Blocks.STONE.defaultBlockState());
        // A fresh block entity of the pole type is created with no repaint target, so only the
        // loaded tag can supply stone.
        final BlockEntity loaded = AdPoles.getInstance().tiles.pole.get().create(at(100), state(server, 100));
        loaded.load(tile.saveWithFullMetadata());
        assertSame(Blocks.STONE.defaultBlockState(), ((PoleTile) loaded).repaintData().getTargetBlock());
    }
}
