/*
 * Writes a user emitter file for gravel into the config tree before the mod starts, checks that
 * the loaded emitter takes its block from the file name and its smoke amount from the file, then
 * deletes the file and checks that a reload command drops that emitter.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * An emitter config file the user adds names its block in its file name, sets the smoke, and goes away on reload.
 */
@ExtendWith(FreshGame.class)
class CustomEmittersTest
{
    @Test
    void customEmitterFromItsFileAndReload(@TempDir final Path dir) throws Exception
    {
        // The '$' in the file name stands between namespace and path, so "minecraft$gravel" yields
        // the related id "minecraft:gravel" checked below.
        final Path file = dir.resolve("config").resolve(AdChimneys.ID).resolve("emitters").resolve("minecraft$gravel.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[Smoke]\namount = 3.0\n");
        // The file has to exist before start, because the emitters are read when the mod starts.
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        set(server, 0, 100, "minecraft:gravel");
        final Emitter emitter = AdChimneys.getInstance().emitters.get(server.overworld(), at(0, 100)).orElseThrow();
        assertEquals("minecraft:gravel", emitter.getRelatedId().toString());
        assertEquals(3.0F, emitter.getSmoke().getAmount());
        // The file sets only amount, so intensity reads 1.0, its value when unset.
        assertEquals(1.0F, emitter.getSmoke().getIntensity());

        Files.delete(file);
        assertEquals(1, server.runCommand("adchimneys reload emitters"));
        // After the file is gone, the reload leaves gravel with no emitter at all.
        assertTrue(AdChimneys.getInstance().emitters.get(server.overworld(), at(0, 100)).isEmpty());
    }
}
