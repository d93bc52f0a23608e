package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.mods.adchimneys.tiles.ContainerTile;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * A container painted as another block keeps it across save and load, and hands it to its model.
 */
@ExtendWith(FreshGame.class)
class RepaintTest
{
    @Test
    void paintIsSavedLoadedAndGivenToTheModel(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 0, 100, "adchimneys:glass_chimney");
        set(server, 1, 100, "adchimneys:glass_chimney");
        final ContainerTile painted = (ContainerTile) server.overworld().getBlockEntity(at(0, 100));
        painted.repaintData().setTargetBlock(Blocks.STONE.defaultBlockState());
        final CompoundTag saved = painted.saveWithoutMetadata();

        final ContainerTile loaded = (ContainerTile) server.overworld().getBlockEntity(at(1, 100));
        assertTrue(loaded.repaintData().getTargetBlock().isAir());
        loaded.load(saved);
        assertEquals(Blocks.STONE.defaultBlockState(), loaded.repaintData().getTargetBlock());
        assertEquals(Blocks.STONE.defaultBlockState(), RepaintableBlockModel.buildRenderData(loaded.repaintData()).target());
    }
}
