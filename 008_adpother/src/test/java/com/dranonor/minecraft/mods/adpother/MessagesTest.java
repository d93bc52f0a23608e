/*
 * One test sends every message in turn from a client with its integrated server, each triggered
 * the way the game would trigger it. It then checks the effect on the receiving side, mostly by a
 * changed amount or a field. The phases run in order and share one world and the two players. The
 * static play helper ticks the server and then the client until a condition holds, and ItemsTest
 * uses it too.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.compat.ImmersivePetroleum;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.init.Materials;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;
import standin.PlayerActions;

/**
 * The six messages adpother registers, each sent by the code that sends it in the game and handled on the other side
 * (the client and the integrated server of one process): the vacuum tube's start sound and its suck-in requests for a
 * gas block and a gas entity, the entity pollution sync, a motorboat's fuel report and the filter frame's particles.
 */
@ExtendWith(FreshGame.class)
class MessagesTest
{
    @Test
    void eachMessageIsSentByItsSenderAndHandledOnTheOtherSide(@TempDir final Path dir) throws Exception
    {
        final Minecraft client = startClient(ModLoading.Loader.NEOFORGE, dir);
        final MinecraftServer server = client.getSingleplayerServer();
        final ServerLevel level = server.overworld();
        final AdPother mod = AdPother.getInstance();
        final AbstractGas carbon = (AbstractGas) mod.pollutants.findByName("carbon").orElseThrow();

        for (final Player side : List.of(server.getConsolePlayer(), client.player))
        {
            // The diamond tube goes into the hands of both players and is used on both sides, as
            // the suck-in phases below need.
            side.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Materials.DIAMOND.vacuumTube.get()));
            PlayerActions.useItem(side, InteractionHand.MAIN_HAND);
        }
        assertEquals(1, client.getSoundManager().played.size(), "StartUsingMsg");
        final BlockPos aimed = new BlockPos(0, 1, 2);
        // The block starts at amount 3, so one handled suck-in request leaves 2.
        level.setBlock(aimed, carbon.getStateWith(3), 3);
        play(client, () -> carbon.getCarriedPollutionAmount(level.getBlockState(aimed)) < 3);
        assertEquals(2, carbon.getCarriedPollutionAmount(level.getBlockState(aimed)), "BlockSuckInMsg");

        // Clearing the aimed block lets the aim reach the gas entity placed one block lower.
        level.setBlock(aimed, Blocks.AIR.defaultBlockState(), 3);
        final GasEntity gas = new GasEntity(level, aimed.below(), carbon.getStateWith(4));
        final GasEntity seen = new GasEntity(client.level, aimed.below(), carbon.getStateWith(4));
        level.addFreshEntity(gas);
        // Giving the client's entity the server entity's id lets a request naming that id find the
        // server's entity, whose amount should go from 4 to 3.
        seen.setId(gas.getId());
        client.level.addFreshEntity(seen); // as the server's spawn packet adds it on the client, where it rises into view
        play(client, () -> carbon.getCarriedPollutionAmount(gas.getCarriedBlockState().orElseThrow()) < 4);
        assertEquals(3, carbon.getCarriedPollutionAmount(gas.getCarriedBlockState().orElseThrow()), "EntitySuckInMsg");

        level.setBlock(new BlockPos(0, 2, 0), carbon.getStateWith(8), 3);
        // Moving both players under the carbon block at (0, 2, 0) makes the server measure a value
        // and sync it to the client.
        for (final Player side : List.of(server.getConsolePlayer(), client.player)) side.setPos(0.5, 0.5, 0.5);
        play(client, () -> WorldData.getEntityPollution(client.player).getInfluenceOf(carbon).getValue() > 0);
        assertTrue(WorldData.getEntityPollution(client.player).getInfluenceOf(carbon).getValue() > 0, "EntityPollution.NetMsg");

        // Turning the logging on makes the handled fuel report show in ERR; resetting ERR drops
        // the output of earlier phases.
        WorldEvents.loggingFuelConsumption = true;
        ERR.reset();
        final Cow boat = new Cow(EntityType.COW, level);
        // The client's copy shares the server entity's id, so a report sent for boatSeen names the
        // server's entity.
        final Cow boatSeen = new Cow(EntityType.COW, client.level);
        level.addFreshEntity(boat);
        boatSeen.setId(boat.getId());
        client.level.addFreshEntity(boatSeen);
        ImmersivePetroleum.Motorboat.onFuelBurned(boatSeen, new FluidStack(Fluids.LAVA, 5), 5);
        // Before the server player rides the entity, the report must not be logged.
        assertFalse(ERR.toString().contains("consumed 5x minecraft:lava"), "FuelConsumedMsg from a player who does not ride the boat: " + ERR);
        // After the server player starts riding the entity, the same burn of 5 lava must produce
        // the "consumed 5x minecraft:lava" line.
        server.getConsolePlayer().startRiding(boat, true, false);
        ImmersivePetroleum.Motorboat.onFuelBurned(boatSeen, new FluidStack(Fluids.LAVA, 5), 5);
        assertTrue(ERR.toString().contains("consumed 5x minecraft:lava"), "FuelConsumedMsg: " + ERR);

        final BlockPos framePos = at(5, 0);
        set(server, 5, 0, "adpother:gold_filter_frame");
        final FilterFrame.BlockTile tile = (FilterFrame.BlockTile) level.getBlockEntity(framePos);
        // Paper in slot 0 gives the frame a filter. The two ticks let the block entity settle
        // before fill is called with 1 dust, which must take all 1.
        tile.getTileInventory().setStackInSlot(0, new ItemStack(Items.PAPER));
        tick(server, 2);
        final var dust = mod.pollutants.findByName("dust").orElseThrow();
        assertEquals(1, ((FilterFrame) tile.getBlockState().getBlock()).fill(tile, dust, 1));
        // lastFilteredPollutant is read by reflection on the client's block entity. It must hold
        // dust, which only the server's message can have set there.
        final Field filtered = FilterFrame.BlockTile.class.getDeclaredField("lastFilteredPollutant");
        filtered.setAccessible(true);
        assertSame(dust, filtered.get(client.level.getBlockEntity(framePos)), "PollutantFilteredMsg");
    }

    /** Ticks the server and the client until the condition holds (two seconds at most). */
    static void play(final Minecraft client, final BooleanSupplier until)
    {
        // The condition is checked before each round, so nothing is ticked if it already holds.
        // Each round ticks the server before the client.
        for (int i = 0; i < 40 && !until.getAsBoolean(); i++)
        {
            client.getSingleplayerServer().tickServer(() -> true);
            client.tick();
        }
    }
}
