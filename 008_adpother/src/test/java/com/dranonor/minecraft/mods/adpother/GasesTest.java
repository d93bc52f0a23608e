package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.Wind;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.blocks.UserGas;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * Gases on NeoForge: gas blocks (the built-in ones and one from an extra config file) carry an amount and act on random
 * ticks; gas entities rise, merge, settle into blocks, or drop as items; adchimneys' pumps pull gas in.
 */
@ExtendWith(FreshGame.class)
class GasesTest
{
    @Test
    void gasBlocksCarryAnAmountAndActOnRandomTicks(@TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config/adpother/biomes"));
        Files.createDirectories(dir.resolve("config/adpother/pollutants"));
        Files.writeString(dir.resolve("config/adpother/pollutants/methane.toml"), "");
        Files.writeString(dir.resolve("config/adpother-common.toml"), "environmentDegradationRate = 0.0\n"); // the gases act alone, not their chunks
        Files.writeString(dir.resolve("config/adpother/biomes/smog.toml"),
            "[Biome]\n\tbiome = \"minecraft:plains\"\n\tenabled = true\n[carbon]\n\tcriticalAmount = 10\n\tdissipateExcessive = true\n");
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        final ServerLevel level = server.overworld();
        final Pollutant<?> methane = AdPother.getInstance().pollutants.findByName("methane").orElseThrow();
        assertInstanceOf(UserGas.class, methane);
        final BlockPos over = new BlockPos(24, 65, 0), drifting = new BlockPos(24, 100, 0);
        level.setBlockAndUpdate(over.below(), Blocks.WATER.defaultBlockState());
        set(server, 24, 65, "adpother:carbon[density=3]");
        assertEquals(3, amount(level, over.getX(), over.getY(), "carbon"));
        for (int x = 0; x < 3; x++) set(server, x, 191, "adpother:carbon[density=8]");
        set(server, 3, 191, "adpother:methane[density=5]");
        assertEquals(5, methane.getCarriedPollutionAmount(state(server, 3, 191)));
        run(server, "adpother recalc chunk");
        server.getGameRules().set(GameRules.RULE_RANDOMTICKING, 1024);

        // The carbon over water pollutes it and is spent by one; the cloud above the critical amount dissipates.
        tickUntil(server, () -> level.getBlockState(over.below()).is(AdPother.getInstance().blocks.pollutedWater.get()));
        assertEquals(2, column(level, over, "carbon"));
        tickUntil(server, () -> column(level, new BlockPos(1, 191, 0), "carbon") < 24);

        // With wind from the west, gas is pushed up to 16 blocks east.
        GameWorld.getData(level).biomeWindMap.put(BiomeId.from(level, drifting), new Wind(null, BiomeId.from(level, drifting), Wind.TargetDirection.RANDOM, 0.3F, 0, 0)
        {
            @Override
            public Vect3d getMotion() { return Vect3d.from(0.3, 0, 0); }
        });
        set(server, drifting.getX(), drifting.getY(), "adpother:sulfur");
        tickUntil(server, () -> level.getBlockState(drifting).isAir());
        assertEquals(1, amount(level, drifting.getX() + 16, drifting.getY(), "sulfur"));
    }

    @Test
    void gasEntitiesMergeSettleAndDropAsItems(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        final ServerLevel level = server.overworld();
        final Pollutant<?> sulfur = AdPother.getInstance().pollutants.findByName("sulfur").orElseThrow();
        // Two rising under a ceiling: the lower one catching up pumps one unit into the upper one.
        set(server, 8, 110, "minecraft:stone");
        sulfur.pumpEntitiesAt(level, new BlockPos(8, 100, 0), 3);
        sulfur.pumpEntitiesAt(level, new BlockPos(8, 101, 0), 3);
        // Two meeting: the smaller merges into the larger; 6+5 leaves a full one moving on, 3 following.
        for (final int x : new int[] { -10, -20 }) for (final int units : x == -10 ? new int[] { 3, 3 } : new int[] { 6, 5 }) sulfur.pumpEntitiesAt(level, new BlockPos(x, 100, 0), units);
        // One in water, walled in, pollutes it on contact (spending a unit), can't settle there and drops as an item.
        final BlockPos wet = new BlockPos(40, 100, 0);
        for (final BlockPos pos : BlockPos.betweenClosed(wet.offset(-1, -1, -1), wet.offset(1, 1, 1))) level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(wet, Blocks.WATER.defaultBlockState());
        sulfur.pumpEntitiesAt(level, wet, 3);
        tick(server, 100);
        assertEquals(4, amount(level, 8, 109, "sulfur"));
        assertEquals(2, amount(level, 8, 108, "sulfur"));
        assertEquals(List.of(6), carriers(level, -10));
        assertEquals(List.of(8, 3), carriers(level, -20));
        assertEquals(0, level.getEntitiesOfClass(GasEntity.class, new AABB(wet).inflate(16)).size());
        final var items = level.getEntitiesOfClass(ItemEntity.class, new AABB(wet).inflate(1));
        assertEquals(1, items.size());
        assertTrue(items.get(0).getItem().is(sulfur.asItem()) && items.get(0).getItem().getCount() == 2);
        assertTrue(level.getBlockState(wet).is(AdPother.getInstance().blocks.pollutedWater.get()));
    }

    @Test
    void gasIsPulledInThroughTheChimneysPumpsVentsAndHoppers(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = startWithChimneys(dir);
        final ServerLevel level = server.overworld();
        // A vent takes a whole gas block within its reach; the pump blows it out above itself.
        set(server, 0, 100, "adchimneys:stone_pump");
        set(server, 1, 100, "adchimneys:stone_vent");
        set(server, 4, 100, "adpother:dust[density=3]");
        // A hopper on a pump takes a unit an update from the gas around above it; the reversed pump blows it out below.
        set(server, 10, 100, "adchimneys:metal_pump");
        set(server, 10, 101, "minecraft:hopper");
        set(server, 12, 102, "adpother:dust[density=3]");
        tick(server, 20);
        assertTrue(level.getBlockState(new BlockPos(4, 100, 0)).isAir());
        assertEquals(3, amount(level, 0, 101, "dust"));
        assertEquals(2, amount(level, 12, 102, "dust"));
        assertEquals(1, amount(level, 10, 99, "dust"));
    }

    @Test
    void gasDisplacedByAPlacedBlockMovesAroundIt(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        final ServerLevel level = server.overworld();
        set(server, 0, 100, "adpother:sulfur[density=5]");
        set(server, 0, 100, "minecraft:stone");
        assertEquals(5, column(level, new BlockPos(0, 99, 0), "sulfur"));
    }

    static List<Integer> carriers(final ServerLevel level, final int x)
    {
        return level.getEntitiesOfClass(GasEntity.class, new AABB(new BlockPos(x, 100, 0)).inflate(0, 64, 0)).stream().map(GasEntity::getPollutionAmount).toList();
    }

    static void tickUntil(final MinecraftServer server, final BooleanSupplier done)
    {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) tick(server, 1);
        assertTrue(done.getAsBoolean());
    }

    static int amount(final ServerLevel level, final int x, final int y, final String pollutant)
    {
        return AdPother.getInstance().pollutants.findByName(pollutant).orElseThrow().getCarriedPollutionAmount(level.getBlockState(new BlockPos(x, y, 0)));
    }

    /** The amount of the pollutant in the blocks above and around pos (2 blocks aside, 8 up). */
    static int column(final ServerLevel level, final BlockPos pos, final String pollutant)
    {
        final Pollutant<?> gas = AdPother.getInstance().pollutants.findByName(pollutant).orElseThrow();
        int amount = 0;
        for (final BlockPos at : BlockPos.betweenClosed(pos.offset(-2, 0, -2), pos.offset(2, 8, 2))) amount += gas.getCarriedPollutionAmount(level.getBlockState(at));
        return amount;
    }
}
