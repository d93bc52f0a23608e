package com.dranonor.minecraft.mods.adchimneys.world;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.events.ChunkDataLoadedEvent;
import com.dranonor.minecraft.mods.adchimneys.TestGame;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraftforge.common.MinecraftForge;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkDataEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.GameEvents;
import standin.ModLoading;

/**
 * A lit campfire's smoke leaves at the top of its chimney column, or through an active pump first; its source is
 * saved with its chunk, dropped when the chunk unloads and read back when it loads.
 */
@ExtendWith(TestGame.Fresh.class)
class SmokeTest
{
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
        assertEquals(Set.of(at(0, 102)), smoke(server).smokeOutlets.keySet());

        final ServerLevel level = server.overworld();
        final LevelChunk chunk = level.getChunkAt(at(0, 100));
        final SerializableChunkData data = new SerializableChunkData(new CompoundTag());
        if (loader == ModLoading.Loader.NEOFORGE) NeoForge.EVENT_BUS.post(new ChunkDataEvent.Save(level, chunk, data));
        else MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ChunkDataEvent.Save(level, chunk, data));
        GameEvents.chunkUnload(level, chunk);
        assertEquals(0, smoke(server).getSourcesTotal());
        assertEquals(0, smoke(server).getOutletsTotal());

        ChunkDataLoadedEvent.onChunkDataLoaded(level, chunk.getPos(), data.structureData());
        GameEvents.chunkLoad(level, chunk, false);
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
        tick(server, 60);
        assertEquals(Set.of(at(1, 100)), smoke(server).smokeOutlets.keySet());
        set(server, 1, 101, "minecraft:redstone_block");
        tick(server, 60);
        assertEquals(Set.of(at(0, 102)), smoke(server).smokeOutlets.keySet());
    }
}
