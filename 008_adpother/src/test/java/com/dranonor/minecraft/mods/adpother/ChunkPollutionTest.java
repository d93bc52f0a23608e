/*
 * Runs the whole pollution cycle on a fresh game, once per mod loader. The test writes config
 * files into a temp directory and then starts the server. It then places pollution blocks, a
 * furnace, a cow and a dropped torch, and checks the stored chunk totals and the emitter counts
 * that the stats command prints. The helpers read those totals through WorldData for a gas looked
 * up by name.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionInfo;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * Chunk pollution on each loader: the per-biome settings are written as defaults and read from custom files; the chunk's
 * pollution is saved into its data on unload and read back on load; the level ticks the tile, entity and dropped-torch
 * emissions each tick (the tile ones of an unloaded chunk are dropped, and found again when it loads).
 */
@ExtendWith(FreshGame.class)
class ChunkPollutionTest
{
    /**
     * Parameterized over every ModLoading.Loader constant, with each run in a fresh game from the
     * FreshGame extension, so the same expectations must hold on each loader.
     */
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void savedAndReadWithTheChunkAndTickedWithTheLevel(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        // The configs live under the temp directory and are read when the server starts, so they
        // must be written before start.
        final Path config = dir.resolve("config/adpother");
        Files.createDirectories(config.resolve("biomes"));
        Files.createDirectories(config.resolve("emitters"));
        // A custom plains file named smog.toml sets sulfur's critical amount to 100; the default
        // file for plains is still generated under its own name.
        Files.writeString(config.resolve("biomes/smog.toml"), "[Biome]\n\tbiome = \"minecraft:plains\"\n\tenabled = true\n[sulfur]\n\tcriticalAmount = 100\n");
        // Emitter files are named mod$id; the furnace becomes a tile emitter keyed to its
        // lit_time_remaining tag.
        Files.writeString(config.resolve("emitters/minecraft$furnace.toml"), "[Emitter]\n\ttype = \"TILE\"\n\tactiveTag = \"lit_time_remaining\"\n");
        // The cow becomes an entity emitter of 0.3 carbon per update.
        Files.writeString(config.resolve("emitters/minecraft$cow.toml"), "[Emission]\n\tcarbon = 0.3\n[Emitter]\n\ttype = \"ENTITY\"\n");
        Files.writeString(dir.resolve("config/adpother-common.toml"), "[EmissionSources]\n\tDroppedTorches = 1.0\n");
        final MinecraftServer server = start(loader, dir);
        final ServerLevel level = server.overworld();
        final Pollutant<?> carbon = gas("carbon"), sulfur = gas("sulfur");
        // The default file keeps the default 128, while the custom file's 100 is the value that
        // applies to sulfur.
        assertTrue(Files.readString(config.resolve("biomes/minecraft_plains.toml")).contains("criticalAmount = 128"));
        assertEquals(100, sulfur.getCriticalAmountIn(BiomeId.from(level, BlockPos.ZERO)));
        // Carbon is not named in the custom file, so it keeps its default of 512 in plains.
        assertEquals(512, carbon.getCriticalAmountIn(BiomeId.from(level, BlockPos.ZERO)));

        // Loads the chunk at the origin so the blocks set next land in a loaded chunk.
        level.getChunkAt(BlockPos.ZERO);
        // Three carbon blocks of density 8 give the 3 × 8 = 24 carbon that the recalc total
        // checks.
        for (int x = 0; x < 3; x++) set(server, x, 191, "adpother:carbon[density=8]");
        set(server, 8, 64, "minecraft:furnace");
        ((AbstractFurnaceBlockEntity) level.getBlockEntity(at(8, 64))).setItem(1, new ItemStack(Items.COAL));
        assertTrue(run(server, "adpother stats world").contains("TileEmissions: periodic=1"), "a furnace placed is a tile emitter: its neighbours are told (Fabric: the library's mixin)");
        final var cow = EntityType.COW.create(level);
        // The cow at x 40 stands in chunk x 2 and the torch at x 24 in chunk x 1, so each emission
        // is read apart from the origin chunk's 24.
        cow.setPos(40.5, 64, 8.5);
        level.addFreshEntity(cow);
        level.addFreshEntity(new ItemEntity(level, 24.5, 64, 8.5, new ItemStack(Items.TORCH)));
        // Recalculation sums the block densities of the chunk into its stored quantity.
        run(server, "adpother recalc chunk");
        assertEquals(24, quantity(level, carbon));
        assertTrue(run(server, "adpother stats world").contains("TileEmissions: periodic=1"));
        tick(server, 40);
        // Two updates (one a second): the cow's 0.3 carbon and the torch's 0.1 each time.
        assertEquals(0.6, fraction(level, new BlockPos(40, 64, 8)), 1e-5);
        assertEquals(0.2, fraction(level, new BlockPos(24, 64, 8)), 1e-5);
        final String stats = run(server, "adpother stats world");
        assertTrue(stats.contains("EntityEmissions: periodic=1") && stats.contains("Torches: dropped=1"), stats);

        // Unloading saves the pollution into the chunk's data, after which the in-memory lookup is
        // empty and the furnace no longer counts as a periodic tile emitter.
        run(server, "chunk unload 0 0");
        assertTrue(WorldData.getChunkPollution(level, BlockPos.ZERO).getInfoFor(carbon).isEmpty());
        assertTrue(run(server, "adpother stats world").contains("TileEmissions: periodic=0"));
        // Reloading reads the 24 back from the chunk data and registers the furnace again.
        level.getChunkAt(BlockPos.ZERO);
        assertEquals(24, quantity(level, carbon));
        assertTrue(run(server, "adpother stats world").contains("TileEmissions: periodic=1"));
    }

    static Pollutant<?> gas(final String name)
    {
        // orElseThrow fails the test if no pollutant has this name.
        return AdPother.getInstance().pollutants.findByName(name).orElseThrow();
    }

    static int quantity(final ServerLevel level, final Pollutant<?> pollutant)
    {
        // Always reads the chunk at the origin, and a chunk with no info for the pollutant counts
        // as 0.
        return WorldData.getChunkPollution(level, BlockPos.ZERO).getInfoFor(pollutant).map(PollutionInfo::getQuantity).orElse(0);
    }

    static double fraction(final ServerLevel level, final BlockPos pos)
    {
        // Reads the chunk that holds pos, which is how the cow's and the torch's chunks are
        // checked; missing info counts as 0.0.
        return WorldData.getChunkPollution(level, pos).getInfoFor(gas("carbon")).map(PollutionInfo::getFraction).orElse(0.0);
    }
}
