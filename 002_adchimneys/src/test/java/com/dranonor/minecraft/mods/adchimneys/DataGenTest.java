package com.dranonor.minecraft.mods.adchimneys;

import static com.dranonor.minecraft.mods.adchimneys.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.data.DataCollector;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.data.PackOutput;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import standin.FreshGame;
import standin.ModLoading;

/**
 * The providers gatherData wires write their JSON: blockstates and models, item models, tags, recipes, names.
 */
@ExtendWith(FreshGame.class)
class DataGenTest
{
    static JsonObject json(final Path file) throws Exception { return JsonParser.parseString(Files.readString(file)).getAsJsonObject(); }

    @Test
    void providersWriteTheirFiles(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = start(ModLoading.Loader.NEOFORGE, dir);
        final Path out = dir.resolve("generated");
        final DataCollector collector = new DataCollector(AdChimneys.ID, new PackOutput(out), CompletableFuture.completedFuture(server.registryAccess()));
        AdChimneys.getInstance().gatherData(collector);
        collector.run();

        final Path assets = out.resolve("assets").resolve(AdChimneys.ID);
        final JsonObject chimney = json(assets.resolve("blockstates").resolve("stone_chimney.json"));
        assertTrue(chimney.getAsJsonArray("multipart").size() > 20);
        final JsonObject vent = json(assets.resolve("blockstates").resolve("stone_vent.json")).getAsJsonObject("variants");
        assertEquals("adchimneys:block/stone_vent", vent.getAsJsonObject("").get("model").getAsString());
        assertEquals("adchimneys:base/vent", json(assets.resolve("models").resolve("block").resolve("stone_vent.json")).get("parent").getAsString());
        assertEquals("adchimneys:block/stone_chimney_inventory", json(assets.resolve("models").resolve("item").resolve("stone_chimney.json")).get("parent").getAsString());
        assertTrue(json(assets.resolve("lang").resolve("en_us.json")).has("block.adchimneys.stone_chimney"));
        assertTrue(Files.isDirectory(out.resolve("data").resolve(AdChimneys.ID).resolve("recipe")));
        assertTrue(Files.exists(out.resolve("data").resolve("c").resolve("tags").resolve("block").resolve("chimneys.json")));
    }
}
