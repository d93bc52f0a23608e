/*
 * Starts a Fabric client and checks three kinds of pollution data held for the client's level: an
 * entity's, a chunk's and the level's own. For each, the data is fetched, the thing it belongs to
 * is made to leave (the cow discarded, the chunk unloaded on the integrated server, the client
 * disconnected), and a fresh fetch must give a different object.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * On a Fabric client the client's level keeps pollution data of its own, dropped with what leaves it (Fabric's client
 * entity unload, chunk unload and disconnect).
 */
@ExtendWith(FreshGame.class)
class ClientLevelTest
{
    @Test
    void clientDropsThePollutionDataOfWhatLeavesIt(@TempDir final Path dir) throws Exception
    {
        final Minecraft client = startClient(ModLoading.Loader.FABRIC, dir);
        final ClientLevel level = client.level;
        final Entity cow = EntityType.COW.create(level);
        level.addFreshEntity(cow);
        final var cowPollution = WorldData.getEntityPollution(cow);
        cow.discard();
        // assertNotSame compares identity, so a new but equal object passes and only the very same
        // instance fails.
        assertNotSame(cowPollution, WorldData.getEntityPollution(cow));

        final BlockPos pos = new BlockPos(40, 64, 40);
        level.getChunkAt(pos);
        // The chunk is loaded on the integrated server too, so that the unload below acts on a
        // loaded chunk.
        client.getSingleplayerServer().overworld().getChunkAt(pos);
        final var chunkPollution = WorldData.getChunkPollution(level, pos);
        client.getSingleplayerServer().overworld().unloadChunk(new ChunkPos(pos));
        assertNotSame(chunkPollution, WorldData.getChunkPollution(level, pos));

        final WorldData data = WorldData.getData(level);
        // The level object is kept from before the disconnect, so the fetch after it asks about
        // the same level.
        client.disconnect();
        assertNotSame(data, WorldData.getData(level));
    }
}
