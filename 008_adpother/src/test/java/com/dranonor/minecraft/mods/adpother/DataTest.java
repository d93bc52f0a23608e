/*
 * Runs the data generator of NeoForge and Forge into a temporary folder and checks its output.
 * Three tag files list three tiers of an item, the recipe and recipe advancement folders each hold
 * 13 files, and chosen recipe and advancement fields have the expected values. It then walks every
 * generated file and requires the class path to hold a resource at the same relative path with the
 * same text. The helpers read a file under data/ as JSON and pull a tag's values.
 */
package com.dranonor.minecraft.mods.adpother;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * The loaders' data run: data generation as gatherData wires it (block and item tags, recipes and their advancements);
 * the mod ships what it writes.
 */
@ExtendWith(FreshGame.class)
class DataTest
{
    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void dataRunWritesWhatTheModShips(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final Path out = dir.resolve("generated");
        Launcher.runData(loader, AdPother.ID, dir, out);

        assertEquals(List.of("adpother:iron_filter_frame", "adpother:gold_filter_frame", "adpother:diamond_filter_frame"), values(out, "minecraft/tags/block/mineable/pickaxe"));
        assertEquals(List.of("adpother:iron_vacuum_bag", "adpother:gold_vacuum_bag", "adpother:diamond_vacuum_bag"), values(out, "curios/tags/item/back"));
        assertEquals(List.of("adpother:iron_respirator", "adpother:gold_respirator", "adpother:diamond_respirator"), values(out, "curios/tags/item/head"));
        // Files.list counts only direct entries of each folder; try-with-resources closes both
        // streams.
        try (Stream<Path> recipes = Files.list(out.resolve("data/adpother/recipe")); Stream<Path> advancements = Files.list(out.resolve("data/adpother/advancement/recipes")))
        {
            assertEquals(13, recipes.count());
            assertEquals(13, advancements.count());
        }
        final JsonObject frame = json(out, "adpother/recipe/diamond_filter_frame");
        assertEquals("minecraft:crafting_shaped", frame.get("type").getAsString());
        assertEquals("#c:gems/diamond", frame.getAsJsonObject("key").get("M").getAsString());
        assertEquals("#c:glass_panes", frame.getAsJsonObject("key").get("#").getAsString());
        assertEquals("adpother:diamond_filter_frame", frame.getAsJsonObject("result").get("id").getAsString());
        assertEquals("#c:slime_balls", json(out, "adpother/recipe/iron_vacuum_bag").getAsJsonObject("key").get("S").getAsString());
        assertEquals("minecraft:compass", json(out, "adpother/advancement/recipes/aerometer").getAsJsonObject("criteria").getAsJsonObject("has_item")
            .getAsJsonObject("conditions").getAsJsonArray("items").get(0).getAsString());
        try (Stream<Path> files = Files.walk(out))
        {
            for (final Path file : files.filter(Files::isRegularFile).toList())
            {
                // Turns Windows separators into '/' so the relative path works as a class loader
                // resource name.
                final String shipped = out.relativize(file).toString().replace('\\', '/');
                // A missing resource gives null from getResourceAsStream, so the test fails with
                // an exception rather than this assertion.
                assertEquals(Files.readString(file), new String(AdPother.class.getClassLoader().getResourceAsStream(shipped).readAllBytes()), shipped);
            }
        }
    }

    static List<String> values(final Path out, final String tag) throws Exception
    {
        // For example, tag "curios/tags/item/back" reads data/curios/tags/item/back.json and
        // returns its values array as strings, in file order.
        return json(out, tag).getAsJsonArray("values").asList().stream().map(v -> v.getAsString()).toList();
    }

    static JsonObject json(final Path out, final String file) throws Exception
    {
        // The file argument has no folder prefix or extension: "adpother/recipe/iron_vacuum_bag"
        // becomes out/data/adpother/recipe/iron_vacuum_bag.json.
        return JsonParser.parseString(Files.readString(out.resolve("data/" + file + ".json"))).getAsJsonObject();
    }
}
