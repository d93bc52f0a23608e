/*
 * Starts a server through TestGame, builds a lit campfire under a stone chimney, and runs each
 * adchimneys task as the console player. Standard output is captured so the printed lines can be
 * checked in order. System.out is redirected before start and restored in finally, even if start
 * fails. bytes.reset then drops everything printed before the tasks.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * The mod's command tasks, run by the console's player looking down at a lit campfire under a chimney.
 */
@ExtendWith(FreshGame.class)
class CommandsTest
{
    @Test
    void tasksPrintWhatTheyFind(@TempDir final Path dir) throws Exception
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        final MinecraftServer server;
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try
        {
            server = start(ModLoading.Loader.FORGE, dir);
        }
        finally
        {
            System.setOut(out);
        }
        set(server, 0, 100, "minecraft:campfire");
        set(server, 1, 100, "adchimneys:stone_chimney");
        tick(server, 40);
        // From y 101 with a pitch of 90, the console player looks straight down at the campfire at
        // 0, 100, 0.
        server.getConsolePlayer().setPos(0.5, 101, 0.5);
        server.getConsolePlayer().setXRot(90);
        bytes.reset();
        for (final String task : new String[] { "identify block", "identify emitter", "identify tile", "stats", "list emitters", "reload emitters" })
            assertEquals(1, server.runCommand("adchimneys " + task), task);
        // A pitch of -90 looks straight up at empty space, which gives the No emitter found line.
        // The furnace then placed at 0, 103, 0 is what identify tile reports.
        server.getConsolePlayer().setXRot(-90);
        server.runCommand("adchimneys identify emitter");
        set(server, 0, 103, "minecraft:furnace");
        server.runCommand("adchimneys identify tile");

        // Removing § and the character after it strips formatting codes, and lines starting with
        // SLF4J are dropped before the entries are indexed.
        final String[] lines = bytes.toString(StandardCharsets.UTF_8).replaceAll("§.", "").lines().filter(l -> !l.startsWith("SLF4J")).toArray(String[]::new);
        assertEquals("minecraft:campfire:[lit=true,signal_fire=false,waterlogged=false] at 0, 100, 0", lines[0]);
        assertTrue(lines[1].startsWith("minecraft:campfire at 0, 100, 0: Emitter[id=minecraft:campfire:[lit=true, signal_fire=false]") && lines[1].endsWith("(active)"), lines[1]);
        assertEquals("Smoke (sources: 1, outlets: 1)", lines[2]);
        assertTrue(lines[3].startsWith("Emitters (loaded: 303, known: "), lines[3]);
        assertEquals("", lines[4]);
        assertEquals("List of all emitters was written to .minecraft/logs/debug.log", lines[5]);
        assertEquals("Configs for emitters reloaded", lines[6]);
        assertEquals("No emitter found", lines[7]);
        // Entry 8 is not checked; entry 9 is the furnace tile's output and begins with the block
        // entity type's registry name.
        assertTrue(lines[9].startsWith("minecraft:furnace {"), "a vanilla block entity type by its registry name: " + lines[9]);
    }
}
