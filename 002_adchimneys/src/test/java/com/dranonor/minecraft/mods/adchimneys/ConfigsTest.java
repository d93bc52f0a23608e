/*
 * Writes a partial adchimneys-common.toml into the temporary game directory before the server
 * starts. It then checks the values read from it, a default left untouched, each chimney's light
 * dampening, and the file as written back. A second write followed by the reload command shows the
 * new dampening taking effect on the running server.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adchimneys.blocks.Pipe;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * The common config is read from its file and written back whole; a changed chimney light dampening rebuilds the
 * chimneys' cached light values on reload.
 */
@ExtendWith(FreshGame.class)
class ConfigsTest
{
    /**
     * Reads a chimney block's light dampening from its default state, looked up by name in the
     * block registry.
     */
    static int dampening(final String chimney)
    {
        return BuiltInRegistries.BLOCK.get(new ResourceLocation(AdChimneys.ID, chimney)).defaultBlockState().getLightDampening();
    }

    @Test
    void valuesAreReadWrittenAndReloaded(@TempDir final Path dir) throws Exception
    {
        final Path file = dir.resolve("config").resolve("adchimneys-common.toml");
        Files.createDirectories(file.getParent());
        // Only three sections are given, so every other value keeps its default, such as
        // Smoke.maxAmount at 18.
        Files.writeString(file, "[Chimney]\nnarrowChimneyLightDampening = 3\n[Pipe]\nmaxPipesAtOnce = 2\n[Pump]\npowerSource = \"NONE\"\n");
        final MinecraftServer server = start(ModLoading.Loader.FORGE, dir);
        assertEquals(2, Pipe.maxPipesAtOnce.get());
        assertEquals(Pump.PowerSource.NONE, Pump.powerSource.get());
        assertEquals(18, Smoke.maxAmount.get());
        // metal_chimney takes the narrow dampening of 3 from the file, while stone_chimney and
        // glass_chimney show 10 and 1, unaffected by it.
        assertEquals(3, dampening("metal_chimney"));
        assertEquals(10, dampening("stone_chimney"));
        assertEquals(1, dampening("glass_chimney"));
        final String written = Files.readString(file);
        // The written-back file holds keys the input never had, so saving writes the whole config
        // with its defaults.
        assertTrue(written.contains("maxIntencity = 4.0") && written.contains("emitFromFireBlock = true"), written);

        Files.writeString(file, written.replace("narrowChimneyLightDampening = 3", "narrowChimneyLightDampening = 7"));
        // reload returns 1, and metal_chimney's dampening goes from 3 to 7 with no restart.
        assertEquals(1, server.runCommand("reload"));
        assertEquals(7, dampening("metal_chimney"));
    }
}
