package com.dranonor.minecraft.mods.adpother;

import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * Pregenerated clouds: with carbon clouds of 30 blocks in one chunk of every 4, the cloud generator, added to the biome
 * by the loader's biome modifiers, places them as new chunks are made, all at carbon's altitude.
 */
@ExtendWith(FreshGame.class)
class CloudsTest
{
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void newChunksGetCloudsAtTheGasAltitude(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        Files.createDirectories(dir.resolve("config/adpother/pollutants"));
        Files.writeString(dir.resolve("config/adpother/pollutants/carbon.toml"), "[carbon]\n\tpregeneratedClouds = \"30-30, 4, true\"\n");
        final ServerLevel level = Launcher.start(loader, AdPother.ID, dir, true).overworld();
        final Pollutant<?> carbon = AdPother.getInstance().pollutants.findByName("carbon").orElseThrow();
        for (int x = 0; x < 8; x++) for (int z = 0; z < 8; z++) level.getChunk(x, z);

        // The clouds of these 64 chunks and the spawn chunks (80 in all) spread over the chunks around them.
        final Map<Integer, Integer> gasByHeight = new TreeMap<>();
        for (int x = -48; x < 144; x++) for (int z = -48; z < 144; z++) for (int y = 63; y < 320; y++)
            if (carbon.isSamePollutant(level.getBlockState(new BlockPos(x, y, z)))) gasByHeight.merge(y, 1, Integer::sum);
        assertEquals(Map.of(191, gasByHeight.get(191)), gasByHeight);
        assertEquals(0, gasByHeight.get(191) % 30);
        final int clouds = gasByHeight.get(191) / 30;
        assertTrue(clouds >= 10 && clouds <= 30, clouds + " clouds in 80 chunks");
    }
}
