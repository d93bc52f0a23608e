/*
 * Starts a server on each loader, places a grass block at 0, 100, 0 and puts the console player
 * above it looking down with a polluted water bucket, then runs the mod's command tasks through
 * run and compares what they print. Identify, impact and tick tasks read the targeted block, held
 * item or fluid. Gen, cloud and emit add pollution that stats, recalc and clean then report or
 * remove. Logging tasks toggle on each call, and reload is checked for each config group. All
 * steps share one world, so later assertions depend on what earlier ones added.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * Every task of the mod's command on each loader, run by the console's player looking down at a grass block while
 * holding a bucket of polluted water: each prints what its code computes.
 */
@ExtendWith(FreshGame.class)
class CommandsTest
{
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void tasksPrintWhatTheyCompute(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        final AdPother mod = AdPother.getInstance();
        set(server, 0, 100, "minecraft:grass_block");
        final ServerPlayer player = server.getConsolePlayer();
        // Standing at y 101 over the block at y 100 with pitch 90 (straight down) makes the grass
        // block the target of the identify, impact and tick tasks.
        player.setPos(0.5, 101, 0.5);
        player.setXRot(90);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(mod.items.pollutedWaterBucket.get()));

        for (final String list : new String[] { "breakables", "emitters", "fuels", "torches" })
            assertEquals("List of all " + list + " was written to .minecraft/logs/debug.log", run(server, "adpother list " + list));
        assertEquals("List of all polluting fluids was written to .minecraft/logs/debug.log", run(server, "adpother list fluids"));
        assertEquals("", run(server, "adpother locate configs"));
        assertEquals("minecraft:grass_block at 0, 100, 0", run(server, "adpother identify block"));
        assertEquals("adpother:polluted_water_bucket contains adpother:polluted_water_still with tags:[TagKey[registry=ResourceKey[minecraft:root / minecraft:fluid], location=c:polluted_water]]",
            run(server, "adpother identify fluid"));
        assertEquals("No fuel found", run(server, "adpother identify fuel"));
        assertEquals("No emitter found", run(server, "adpother identify emitter"));
        // These three tasks print nothing for this target, so their joined output must be empty.
        assertEquals("", run(server, "adpother identify item") + run(server, "adpother identify entity") + run(server, "adpother identify tile"));
        // The burn time of the game's fuel table, as the loader's fuel lookup answers.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COAL));
        assertEquals("minecraft:coal [], burnDuration: 1600, 1.0 of 1xcoal", run(server, "adpother identify item"));
        // Puts the bucket back, so the tasks that follow see the same hand as before the coal
        // check.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(mod.items.pollutedWaterBucket.get()));
        assertEquals("Target block: minecraft:grass_block\ncarbon impact(contact: NONE, rain: 0.0%->BONEMEAL, air: NONE)", run(server, "adpother impact carbon air"));
        assertEquals("minecraft:grass_block at 0, 100, 0 randomTick() at [0, 100, 0]", run(server, "adpother tick block"));

        assertEquals("Added 100 units of carbon", run(server, "adpother gen carbon 100"));
        assertEquals("Pollution at chunk [0, 0] recalculated", run(server, "adpother recalc chunk"));
        final String chunk = run(server, "adpother stats chunk");
        // Captures the whole units of carbon and the percentage that follows them from the stats
        // text.
        final var carbon = java.util.regex.Pattern.compile("carbon=(\\d+)\\.0000 ([\\d.]+)%").matcher(chunk);
        assertTrue(carbon.find(), chunk);
        final int units = Integer.parseInt(carbon.group(1));
        // Gen added 100 units, yet this check accepts any count from 1 to 100.
        assertTrue(units > 0 && units <= 100, chunk);
        // For example, 64 units must print as 12.5%: 64 × 100 / 512.
        assertEquals(units * 100F / 512, Float.parseFloat(carbon.group(2)), 1e-4, "a share of the critical amount, 512");
        assertTrue(run(server, "adpother cloud dust 40").matches("Added \\d+ units of dust"));
        assertEquals("", run(server, "adpother emit sulfur 4"));
        // Emitting 4 units of sulfur must leave exactly 4 units in the cube of blocks around the
        // grass block.
        assertEquals(4, sulfurAround(server));
        assertEquals("Pollution around [0, 0] recalculated", run(server, "adpother recalc around"));
        // This one scheduled block tick is what the stats line "block=1" counts below.
        server.overworld().scheduleTick(new BlockPos(0, 100, 0), server.overworld().getBlockState(new BlockPos(0, 100, 0)).getBlock(), 20);
        final String world = run(server, "adpother stats world");
        assertTrue(world.contains("PollutionData: chunk=9, entity=0, "), world);
        assertTrue(world.contains("ScheduledUpdates: block=1, "), world);
        // A one-unit carbon gas entity at x 15, z 15, the last block row of chunk [0, 0] on both
        // axes, checks that cleaning the chunk reaches its edge.
        final GasEntity edge = new GasEntity(server.overworld(), new BlockPos(15, 110, 15),
            ((AbstractGas) mod.pollutants.findByName("carbon").orElseThrow()).getStateWith(1));
        server.overworld().addFreshEntity(edge);
        assertEquals("Chunk at [0, 0] cleaned of all pollution", run(server, "adpother clean chunk"));
        assertTrue(edge.isRemoved(), "a gas entity in the chunk's last row of blocks");
        assertEquals(4, sulfurAround(server), "the first place emitted into is at -1, 99, -1: in the chunk at [-1, -1]");
        assertEquals("Chunks around [0, 0] cleaned of all pollution", run(server, "adpother clean around"));
        // Cleaning around reaches chunk [-1, -1] as well, so none of the emitted sulfur is left.
        assertEquals(0, sulfurAround(server));

        assertEquals("loggingFuelConsumption=true", run(server, "adpother logging fuel"));
        // The same command run twice turns the flag on, then off again.
        assertEquals("loggingFuelConsumption=false", run(server, "adpother logging fuel"));
        assertEquals("loggingFoodConsumption=true", run(server, "adpother logging food"));
        assertEquals("Items: []\nFluids: []", run(server, "adpother tag #minecraft:logs"));
        for (final String configs : new String[] { "biomes", "breakables", "emitters", "fuels", "impacts", "respirators", "sources", "torches" })
            assertEquals("Configs for " + configs + " reloaded", run(server, "adpother reload " + configs));

        set(server, 0, 100, "minecraft:water");
        // The block at 0, 100, 0 is now water, so the fluid tick targets water.
        assertEquals("minecraft:water [#minecraft:water] at 0, 100, 0 randomTick() at [0, 100, 0]", run(server, "adpother tick fluid"));
    }

    /** The units of sulfur in the blocks around the grass block. */
    static int sulfurAround(final MinecraftServer server)
    {
        final var sulfur = AdPother.getInstance().pollutants.findByName("sulfur").orElseThrow();
        int units = 0;
        // betweenClosed includes both corners: a 3 × 3 × 3 cube of 27 positions centred on 0, 100,
        // 0.
        for (final BlockPos pos : BlockPos.betweenClosed(new BlockPos(-1, 99, -1), new BlockPos(1, 101, 1)))
            units += sulfur.getCarriedPollutionAmount(server.overworld().getBlockState(pos));
        return units;
    }
}
