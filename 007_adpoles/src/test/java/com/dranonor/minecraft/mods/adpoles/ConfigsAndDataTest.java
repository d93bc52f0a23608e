/*
 * Checks the mod's configs and data output by starting a game through the test launcher in a
 * temporary directory and reading back what it wrote. The configs test seeds both config files,
 * compares the parsed common file and the static config values, tries a pole use, then rewrites
 * the file and reloads to see the apex list and quick extension change without a restart. The data
 * test runs each loader's data generation and compares every generated file with the copy the mod
 * has on its classpath.
 */
package com.dranonor.minecraft.mods.adpoles;

import static com.dranonor.minecraft.mods.adpoles.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.entities.Holder;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.Launcher;
import standin.ModLoading;

/**
 * The configs the mod defines and how it reacts to them on NeoForge, and its data run on NeoForge and Forge.
 */
@ExtendWith(FreshGame.class)
class ConfigsAndDataTest
{
    /**
     * Common values (with the bad apex entry dropped and the range kept) and client values are read; the apex list
     * follows the tags once they are loaded and the file on reload; quick extension is off until the file turns it on.
     */
    @Test
    void configs(@TempDir final Path dir) throws Exception
    {
        final Path common = dir.resolve("config/adpoles-common.toml");
        Files.createDirectories(common.getParent());
        // Three apex entries: a tag, a block in any state and a block that does not exist;
        // quickExtension is off so the first use below does nothing.
        Files.writeString(common, "movableApexes = [\"#c:poles\", \"torch:*\", \"no_such_block:*\"]\nquickExtension = false\nmaxPolesAtOnce = 500\n");
        Files.writeString(dir.resolve("config/adpoles-client.toml"), "basicSlidingControl = true\n");
        final MinecraftServer server = Launcher.startClient(ModLoading.Loader.NEOFORGE, AdPoles.ID, dir).getSingleplayerServer();
        final Config file = new TomlParser().parse(Files.readString(common));
        // The file is rewritten on start: the unknown block's entry is gone, the other two stay in
        // order.
        assertEquals(List.of("#c:poles", "torch:*"), file.get("movableApexes"));
        // The 500 written is not kept; the value read is 128.
        assertEquals(128, PoleBlock.maxPolesAtOnce.get());
        for (final String key : new String[] { "GlassPanes", "WoodenFences", "IronBars", "Chains", "BambooPlants", "ModdedFences", "Posts" })
            assertEquals(true, file.get("SlidingMechanics." + key), key);
        // Lists follow the key order of speeds: acceleration, climbing, sliding, spinning. These
        // come from defaults, since the seeded file named none.
        assertEquals(List.of(0.04, 0.2, 0.4, 0.1), speeds(file, "MetalPoles"));
        assertEquals(List.of(0.04, 0.08, 0.64, 0.16), speeds(file, "GlassPoles"));
        assertEquals(List.of(0.04, 0.32, 0.16, 0.04), speeds(file, "WoodenPoles"));
        assertTrue(Holder.basicSlidingControl.get());
        // Not in the client file, so this is its default.
        assertTrue(Holder.switchToThirdPersonView.get());

        final PoleBlock pole = (PoleBlock) block("iron_pole");
        assertTrue(pole.isApex(pole.defaultBlockState()));
        // torch:* matches any torch state; the iron pole matches through the c:poles tag.
        assertTrue(pole.isApex(Blocks.TORCH.defaultBlockState()));
        set(server, 100, 100, "minecraft:stone");
        set(server, 101, 101, "adpoles:iron_pole");
        hold(server, InteractionHand.MAIN_HAND, "iron_pole", 5);
        // With quickExtension off, using held iron poles on the pole at y 101 is not consumed.
        assertFalse(use(server.getConsolePlayer(), 101, Direction.NORTH).consumesAction());

        Files.writeString(common, "movableApexes = [\"adpoles:glass_pole:*\"]\nquickExtension = true\n");
        // The reload rereads the common file: the iron pole stops being an apex and the glass pole
        // becomes one, with no restart.
        server.runCommand("reload");
        assertFalse(pole.isApex(pole.defaultBlockState()));
        assertTrue(pole.isApex(block("glass_pole").defaultBlockState()));
        assertTrue(use(server.getConsolePlayer(), 101, Direction.NORTH).consumesAction());
        // The same use now extends the column by one pole, its top going from 101 to 102.
        assertEquals(102, top(server));
    }

    /** The default apex list names the game's own blocks: read again (as on a second start), the file keeps them all. */
    @Test
    void defaultConfigsSurviveASecondReading(@TempDir final Path dir) throws Exception
    {
        final MinecraftServer server = Launcher.start(ModLoading.Loader.NEOFORGE, AdPoles.ID, dir);
        final Path common = dir.resolve("config/adpoles-common.toml");
        final String written = Files.readString(common);
        // Equal text after a reload shows that no default entry was dropped as unknown; the list
        // holds ten entries.
        server.runCommand("reload");
        assertEquals(written, Files.readString(common));
        assertEquals(10, new TomlParser().parse(written).<List<?>>get("movableApexes").size());
    }

    static List<Object> speeds(final Config file, final String poles)
    {
        // Reads the four SpeedLimits values of one pole group in a fixed order; an absent key
        // becomes a null entry, so the comparison fails instead of throwing.
        return Stream.of("acceleration", "climbing", "sliding", "spinning").map(key -> file.get("SpeedLimits." + poles + "." + key)).toList();
    }

    /** The loaders' data run: tags, recipes and their advancements, as gatherData wires them; the mod ships what they write. */
    @ParameterizedTest
    @EnumSource(value = ModLoading.Loader.class, names = { "NEOFORGE", "FORGE" })
    void dataGeneration(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        final Path out = dir.resolve("generated");
        Launcher.runData(loader, AdPoles.ID, dir, out);
        for (final String tag : new String[] { "minecraft/tags/block/climbable", "minecraft/tags/block/mineable/axe",
                                               "minecraft/tags/block/mineable/pickaxe", "c/tags/block/poles", "c/tags/item/poles" })
            assertEquals(4, json(out, tag).getAsJsonArray("values").size(), tag);
        final JsonObject recipe = json(out, "adpoles/recipe/redstone_pole");
        assertEquals(48, recipe.getAsJsonObject("result").get("count").getAsInt());
        // The ingredient is a tag reference, marked by the leading #.
        assertEquals("#c:storage_blocks/redstone", recipe.getAsJsonObject("key").get("I").getAsString());
        assertEquals("transportation", recipe.get("category").getAsString());
        assertTrue(json(out, "adpoles/advancement/recipes/redstone_pole").has("criteria"));
        try (Stream<Path> files = Files.walk(out.resolve("data")))
        {
            for (final Path file : files.filter(Files::isRegularFile).toList())
            {
                // Paths are made relative to the output folder and given forward slashes, the
                // separator resource names use, so the lookup also works where the file system
                // uses backslashes.
                final String shipped = out.relativize(file).toString().replace('\\', '/');
                // getResourceAsStream gives null for a file the mod does not ship, which fails
                // this line with a NullPointerException.
                assertEquals(Files.readString(file), new String(AdPoles.class.getClassLoader().getResourceAsStream(shipped).readAllBytes()), shipped);
            }
        }
    }

    static JsonObject json(final Path out, final String file) throws Exception
    {
        // Generated files sit under data/ with a .json suffix, so callers pass paths without
        // either.
        return JsonParser.parseString(Files.readString(out.resolve("data/" + file + ".json"))).getAsJsonObject();
    }
}
