/*
 * Compares two sets of fully qualified class names: those listed in the mixin configs that
 * fabric.mod.json names, and the top-level classes compiled into the mixin package. Both paths are
 * relative to the working directory, so the test must run from the module root after
 * target/classes has been filled.
 */
package com.dranonor.minecraft.forge.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Each of the library's mixins is listed in a mixin config that its fabric.mod.json names: an unlisted one never runs. */
class MixinConfigTest
{
    @Test
    void everyMixinIsListedInAConfigOfTheFabricMetadata() throws Exception
    {
        final Path resources = Path.of("src/main/resources");
        final Set<String> listed = new TreeSet<>();
        // Each entry of the metadata's mixins array is the file name of a config in the same
        // resources folder.
        for (final JsonElement name : JsonParser.parseString(Files.readString(resources.resolve("fabric.mod.json"))).getAsJsonObject().getAsJsonArray("mixins"))
        {
            final JsonObject config = JsonParser.parseString(Files.readString(resources.resolve(name.getAsString()))).getAsJsonObject();
            // Gson's getAsJsonArray returns null for a missing member, so every config needs both
            // the mixins and the client arrays. Each listed name is prefixed with the config's
            // package.
            for (final String side : new String[] { "mixins", "client" })
                config.getAsJsonArray(side).forEach(mixin -> listed.add(config.get("package").getAsString() + "." + mixin.getAsString()));
        }
        try (Stream<Path> classes = Files.list(Path.of("target/classes/com/dranonor/minecraft/forge/mixin")))
        {
            // File names containing $ are nested or anonymous classes and are left out; the rest
            // become qualified names, and comparing TreeSets ignores order.
            assertEquals(classes.map(file -> file.getFileName().toString()).filter(file -> !file.contains("$"))
                .map(file -> "com.dranonor.minecraft.forge.mixin." + file.replace(".class", "")).collect(Collectors.toCollection(TreeSet::new)), listed);
        }
    }
}
