/*
 * Runs the loader's data generation into a temporary "generated" folder on NeoForge and on Forge.
 * It spot-checks some of the written files: the chimney and vent blockstates, the vent block
 * model, the chimney item model, the English names, the recipe folder and the shared chimneys tag.
 * It then walks every file written and requires that the mod's class loader has a resource at the
 * same relative path with the same text, so the shipped resources must match a fresh data run.
 */
package com.dranonor.minecraft.mods.adchimneys;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * The loaders' data run: the providers gatherData wires write their JSON (blockstates and models, item models, tags,
 * recipes, names), and the mod ships what they write.
 */
@ExtendWith(FreshGame.class)
class DataGenTest
{
    /**
     * Reads the whole file and parses it; a file whose top level is not a JSON object makes
     * getAsJsonObject throw and fails the test.
     */
    static JsonObject json(final Path file) throws Exception { return JsonParser.parseString(Files.readString(file)).getAsJsonObject(); }

    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void dataRunWritesWhatTheModShips(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final Path out = dir.resolve("generated");
        Launcher.runData(loader, AdChimneys.ID, dir, out);

        final Path assets = out.resolve("assets").resolve(AdChimneys.ID);
        final JsonObject chimney = json(assets.resolve("blockstates").resolve("stone_chimney.json"));
        // The chimney blockstate is built from multipart entries, and the test only requires more
        // than 20 of them rather than an exact count.
        assertTrue(chimney.getAsJsonArray("multipart").size() > 20);
        final JsonObject vent = json(assets.resolve("blockstates").resolve("stone_vent.json")).getAsJsonObject("variants");
        assertEquals("adchimneys:block/stone_vent", vent.getAsJsonObject("").get("model").getAsString());
        assertEquals("adchimneys:base/vent", json(assets.resolve("models").resolve("block").resolve("stone_vent.json")).get("parent").getAsString());
        assertEquals("adchimneys:block/stone_chimney_inventory", json(assets.resolve("models").resolve("item").resolve("stone_chimney.json")).get("parent").getAsString());
        assertTrue(json(assets.resolve("lang").resolve("en_us.json")).has("block.adchimneys.stone_chimney"));
        assertTrue(Files.isDirectory(out.resolve("data").resolve(AdChimneys.ID).resolve("recipe")));
        assertTrue(Files.exists(out.resolve("data").resolve("c").resolve("tags").resolve("block").resolve("chimneys.json")));
        // Files.walk keeps directories open, so the stream is closed by the try block.
        try (Stream<Path> files = Files.walk(out))
        {
            for (final Path file : files.filter(Files::isRegularFile).toList())
            {
                // Backslashes become '/' so the relative path works as a class loader resource
                // name on Windows too.
                final String shipped = out.relativize(file).toString().replace('\\', '/');
                // The generated file's path becomes a resource name on the mod's class loader;
                // getResourceAsStream returns null for a missing resource, so an unshipped file
                // fails here with an exception, not with an inequality.
                assertEquals(Files.readString(file), new String(AdChimneys.class.getClassLoader().getResourceAsStream(shipped).readAllBytes()), shipped);
            }
        }
    }
}
