/*
 * Puts a campfire under a chimney column and checks that its smoke outlet is the top chimney. The
 * column's chunk is then unloaded and loaded again. The listeners on both loaders' buses catch the
 * chunk save, which holds the campfire's position as the smoke source, and the unload clears every
 * source and outlet until the reload brings them back. A second test shows that an unpowered pump
 * over the campfire lets the smoke out through a chimney beside it, while a powered pump takes the
 * smoke first.
 */
package com.dranonor.minecraft.mods.adchimneys.world;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkDataEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * A lit campfire's smoke leaves at the top of its chimney column, or through an active pump first; its source is
 * saved with its chunk, dropped when the chunk unloads and read back when it loads.
 */
@ExtendWith(FreshGame.class)
class SmokeTest
{
    /**
     * Reads the smoke locations from the overworld's world data each call, so the test sees them
     * after reloads.
     */
    static SmokeLocations smoke(final MinecraftServer server) { return WorldData.getData(server.overworld()).getSmokeLocations(); }

    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void smokeLeavesAtTheTopChimneyAndFollowsItsChunk(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(loader, dir);
        set(server, 0, 100, "minecraft:campfire");
        set(server, 0, 101, "adchimneys:stone_chimney");
        set(server, 0, 102, "adchimneys:stone_chimney");
        tick(server, 40);
        // Only the top chimney at 102 is an outlet; the chimney at 101 below it is not.
        assertEquals(Set.of(at(0, 102)), smoke(server).smokeOutlets.keySet());

        // Unloading the chunk saves the source into its data and drops it; loading it again reads it back.
        final CompoundTag[] saved = new CompoundTag[1];
        // One listener is added for each loader's bus, so whichever loader runs fills the same
        // array; the array lets the lambdas assign to it.
        NeoForge.EVENT_BUS.addListener((ChunkDataEvent.Save event) -> saved[0] = event.getData().structureData());
        net.minecraftforge.event.level.ChunkDataEvent.Save.BUS.addListener(event -> saved[0] = event.getData().structureData());
        server.runCommand("chunk unload 0 0");
        // The saved data holds the campfire's position, not the outlet's, as one packed long.
        assertArrayEquals(new long[] { at(0, 100).asLong() }, saved[0].getLongArray("smoke_source_locations").orElseThrow());
        assertEquals(0, smoke(server).getSourcesTotal());
        assertEquals(0, smoke(server).getOutletsTotal());

        // Asking for the chunk loads it again, and its saved source is read back.
        server.overworld().getChunk(0, 0);
        tick(server, 40);
        assertEquals(1, smoke(server).getSourcesTotal());
        assertEquals(Set.of(at(0, 102)), smoke(server).smokeOutlets.keySet());
    }

    @Test
    void anActivePumpTakesTheSmokeBeforeTheChimney(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 0, 100, "minecraft:campfire");
        set(server, 0, 101, "adchimneys:stone_pump");
        set(server, 1, 100, "adchimneys:stone_chimney");
        // The pump has no power, so the smoke leaves through the chimney beside the campfire.
        tick(server, 60);
        assertEquals(Set.of(at(1, 100)), smoke(server).smokeOutlets.keySet());
        set(server, 1, 101, "minecraft:redstone_block");
        tick(server, 60);
        // With the redstone block powering the pump, the outlet moves to (0,102), the block above
        // the pump.
        assertEquals(Set.of(at(0, 102)), smoke(server).smokeOutlets.keySet());
    }
}
