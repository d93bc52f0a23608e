/*
 * Integration tests that start a game server with adlods on a loader chosen by the subclass.
 * Before starting, the setup writes config files into a temporary game directory, then drives the
 * server through console commands and direct calls. Checks count blocks in loaded chunks or
 * inspect registries, biomes and saved target records. The PER_CLASS lifecycle lets the non-static
 * start run once, so every test shares one server, level, config and console buffer. Changes
 * persist between tests: definitions made by commands stay unless a test removes them, and the
 * indicator test sets the flower setting back to ANY when it ends.
 */
package com.dranonor.minecraft.mods.adlods;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adlods.deposit.Deposit;
import com.dranonor.minecraft.mods.adlods.deposit.Indicators;
import com.dranonor.minecraft.mods.adlods.ore.AbstractOre;
import com.dranonor.minecraft.mods.adlods.ore.Indicator;
import com.dranonor.minecraft.mods.adlods.ore.OreParser;
import com.dranonor.minecraft.mods.adlods.target.Descendants;
import com.dranonor.minecraft.mods.adlods.target.TargetGenResult;
import com.dranonor.minecraft.mods.adlods.world.Altitude;
import com.dranonor.minecraft.mods.adlods.world.WorldEvents;
import com.dranonor.minecraft.mods.adlods.world.WorldTargets;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.ModConfigSpec;
import standin.Launcher;
import standin.ModLoading;

/**
 * The mod's jobs, run from its start on one loader (a subclass per loader, each in a game of its own). Before the
 * start, the configs ask for iron veins not at all, coal veins by the mod, and no gravel feature.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class AbstractJobsTest
{
    /**
     * The temporary directory given to start, kept so tests can read and write its config files.
     */
    Path gameDir;
    MinecraftServer server;
    ServerLevel level;
    /**
     * run resets this buffer and returns what it collected while the command ran.
     */
    final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /**
     * Chooses the loader; each subclass returns a different one.
     */
    abstract ModLoading.Loader loader();

    /** The mods loaded beside adlods. */
    String[] besides() { return new String[0]; }

    @BeforeAll
    void start(@TempDir final Path dir) throws Exception
    {
        gameDir = dir;
        final Path config = gameDir.resolve("config");
        Files.createDirectories(config.resolve("adlods/vanillaores"));
        // Asks for the gravel ore feature to be disabled; the vanilla ores test expects ore_gravel
        // gone.
        Files.writeString(config.resolve("adlods-common.toml"), "[Vanilla]\ndisabledFeaturesList = [\"minecraft:ore_gravel\"]\n");
        // Iron veins set to none: ore_iron must be absent, and no iron ore may appear in the chunk
        // the test loads.
        Files.writeString(config.resolve("adlods/vanillaores/iron_ore.toml"), "[VanillaOre]\ngeneration = \"none\"\n");
        // Coal set to CUSTOM: ore_coal is removed from biomes, yet coal ore must still appear.
        Files.writeString(config.resolve("adlods/vanillaores/coal_ore.toml"), "[VanillaOre]\ngeneration = \"CUSTOM\"\n");
        final PrintStream out = System.out;
        // Autoflush, so printed text reaches the buffer without an explicit flush.
        System.setOut(new PrintStream(console, true));
        try
        {
            server = Launcher.start(loader(), AdLods.ID, gameDir, true, besides());
        }
        finally
        {
            // In finally, so the original stream returns even if the launch throws.
            System.setOut(out);
        }
        // Every block check below reads from the overworld.
        level = server.overworld();
    }

    /** What the command printed. */
    String run(final String command)
    {
        // Clears output from earlier commands, so the result holds only this command's text.
        console.reset();
        server.runCommand(command);
        return console.toString();
    }

    int count(final ChunkPos chunk, final Predicate<BlockState> what)
    {
        int count = 0;
        for (int x = chunk.getMinBlockX(); x <= chunk.getMaxBlockX(); x++)
            for (int z = chunk.getMinBlockZ(); z <= chunk.getMaxBlockZ(); z++)
                for (int y = -64; y < 64; y++) if (what.test(level.getBlockState(new BlockPos(x, y, z)))) count++;
        return count;
    }

    static List<BlockPos> box(final BlockPos from, final BlockPos to)
    {
        // Both corners are included. From -14 to 14 on each axis gives 29³ = 24389 positions.
        final List<BlockPos> box = new java.util.ArrayList<>();
        for (int x = from.getX(); x <= to.getX(); x++)
            for (int y = from.getY(); y <= to.getY(); y++)
                for (int z = from.getZ(); z <= to.getZ(); z++) box.add(new BlockPos(x, y, z));
        return box;
    }

    @Test
    void startRegistersFeaturesConfigsCommandsAndListeners()
    {
        // All four features must be in the built-in feature registry after start.
        for (String name : new String[] { "deposit_generator", "geode_generator", "vanilla_controller", "feature_disabler" })
            assertTrue(BuiltInRegistries.FEATURE.containsKey(new ResourceLocation(AdLods.ID, name)), name);
        // The built-in coal deposit's config file is written during start.
        assertTrue(Files.exists(gameDir.resolve("config/adlods/Deposits/coal.toml")));
        assertTrue(AdLods.getInstance().features.depositGenerator.get().findByName("coal").isPresent());
        assertTrue(AdLods.getInstance().features.geodeGenerator.get().findByName("amethyst").isPresent());
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("lods"));

        // A stripped chunk is dressed again when it unloads.
        final ChunkPos chunk = new ChunkPos(-20, -20);
        final BlockPos pos = new BlockPos(chunk.getMinBlockX(), 30, chunk.getMinBlockZ());
        level.getChunk(chunk.x, chunk.z);
        final BlockState before = level.getBlockState(pos);
        com.dranonor.minecraft.mods.adlods.world.ChunkStripper.getFor(level).stripChunk(level, chunk);
        // Passes if the block became air, or if it was not stone to begin with.
        assertTrue(level.getBlockState(pos).isAir() || !before.equals(Blocks.STONE.defaultBlockState()));
        level.unloadChunk(chunk);
        // After unloading, the block must match its state from before stripping.
        assertEquals(before, level.getBlockState(pos));
    }

    @Test
    void newChunksGetDepositsContinuedAcrossChunkBorders()
    {
        // The definition is meant to make a deposit too large for one chunk; the deferred check
        // below relies on that.
        assertTrue(run("lods define deposit gold_lode minecraft:gold_ore 1 20000..20000 0..40").contains("New definition loaded"));
        final ChunkPos origin = new ChunkPos(40, 40);
        level.getChunk(origin.x, origin.z);
        assertTrue(count(origin, state -> state.is(Blocks.GOLD_ORE)) > 0);
        final WorldTargets targets = WorldTargets.get(level);
        // The record for gold_lode whose origin lies in the chunk loaded above.
        final TargetGenResult first = targets.generated().values().stream()
            .filter(result -> result.name.equals("gold_lode") && new ChunkPos(result.pos).equals(origin)).findFirst().orElseThrow();
        // A positive deferred count means parts of the deposit were left for neighbouring chunks.
        assertTrue(first.deferred > 0);

        // A chunk two away that holds an entry point continues the deposit.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++)
        {
            final ChunkPos chunk = new ChunkPos(origin.x + dx, origin.z + dz);
            // Chunks with no entry for this deposit's origin are skipped.
            if (targets.deferred(chunk).values().stream().noneMatch(result -> result.pos.equals(first.pos))) continue;
            level.getChunk(chunk.x, chunk.z);
            // Loading the chunk must grow the recorded size of the same deposit.
            assertTrue(targets.generated().get(first.pos).size > first.size);
            return;
        }
        // Reached only if no chunk in range held an entry point.
        throw new AssertionError("No entry point saved around " + origin);
    }

    @Test
    void mixinsAreListedAndAPlacedFeatureAnchorsADepositWithItsDescendant() throws Exception
    {
        // A relative path, resolved from the working directory the tests run in.
        final Path resources = Path.of("src/main/resources");
        // Fabric lists mixin config files in fabric.mod.json's mixins array; the other loader
        // lists them as config entries under mixins in mods.toml.
        final List<String> configs = loader() == ModLoading.Loader.FABRIC
            ? JsonParser.parseString(Files.readString(resources.resolve("fabric.mod.json"))).getAsJsonObject().getAsJsonArray("mixins").asList().stream().map(JsonElement::getAsString).toList()
            : new TomlParser().parse(Files.readString(resources.resolve("META-INF/mods.toml"))).<List<Config>>get("mixins").stream().map(mixins -> mixins.<String>get("config")).toList();
        final Set<String> mixins = new TreeSet<>();
        // Every config file's mixins array goes into one sorted set, so the order of files and
        // entries does not matter.
        for (String config : configs)
            JsonParser.parseString(Files.readString(resources.resolve(config))).getAsJsonObject().getAsJsonArray("mixins").forEach(mixin -> mixins.add(mixin.getAsString()));
        // Fabric needs BiomeModificationMixin as well; both loaders share the other two.
        assertEquals(loader() == ModLoading.Loader.FABRIC ? Set.of("BiomeModificationMixin", "ConfiguredFeatureMixin", "HeightmapMixin")
            : Set.of("ConfiguredFeatureMixin", "HeightmapMixin"), mixins);

        // ConfiguredFeatureMixin reports each placed feature: the deposit anchored to it is generated in its chunk, then its descendant.
        final Path deposits = gameDir.resolve("config/adlods/Deposits");
        // A clay deposit tied to the diamond ore feature, with an obsidian deposit listed as its
        // descendant.
        Files.writeString(deposits.resolve("clay_lode.toml"), """
            [Deposit]
            rarity = 256000
            ores = ["minecraft:clay"]
            descendants = ["0% -> deposit:obsidian_lode, 100%"]
            [Deposit.Size]
            min = 50
            max = 100
            [Deposit.Altitude]
            min = "0"
            max = "40"
            [Deposit.Indicator]
            id = "minecraft:ore_diamond"
            threshold = 100.0
            """);
        Files.writeString(deposits.resolve("obsidian_lode.toml"), "[Deposit]\nrarity = 256000\nores = [\"minecraft:obsidian\"]\n[Deposit.Size]\nmin = 50\nmax = 100\n[Deposit.Altitude]\nmin = \"0\"\nmax = \"40\"\n");
        // Reload so the two new files are read before the feature is reported.
        assertTrue(run("lods reload_configs").contains("Configs reloaded"));
        final ChunkPos chunk = new ChunkPos(-80, 80);
        // Reports a diamond ore placement inside the chunk before it generates, as the mixin
        // would.
        WorldEvents.onFeaturePlaced(level, new BlockPos(chunk.getMinBlockX() + 8, 10, chunk.getMinBlockZ() + 8),
            BuiltInRegistries.CONFIGURED_FEATURE.get(new ResourceLocation("ore_diamond")));
        // Generating the chunk must then place the anchored deposit and its descendant.
        level.getChunk(chunk.x, chunk.z);
        assertTrue(count(chunk, state -> state.is(Blocks.CLAY)) > 0);
        assertTrue(count(chunk, state -> state.is(Blocks.OBSIDIAN)) > 0);
    }

    @Test
    void geodesHaveFillingWallsAndCrystals()
    {
        final BlockPos center = new BlockPos(800, 10, 800);
        level.getRandom().setSeed(0); // the geode's noise comes from the level's random, whatever ran before
        level.getChunk(50, 50);
        // The command output must contain "generated".
        assertTrue(run("lods test geode amethyst 5").contains("generated"));
        final var geode = AdLods.getInstance().features.geodeGenerator.get().findByName("amethyst").orElseThrow();
        // A direct test with filling radius 5 at a fixed center and a seeded Random(1) must place
        // at least one block.
        assertTrue(geode.test(level, center, 5, new java.util.Random(1)) > 0);
        int calcite = 0, basalt = 0, amethyst = 0, crystals = 0;
        for (BlockPos pos : box(center.offset(-14, -14, -14), center.offset(14, 14, 14)))
        {
            final BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.CALCITE)) calcite++;
            if (state.is(Blocks.SMOOTH_BASALT)) basalt++;
            if (state.is(Blocks.AMETHYST_BLOCK) || state.is(Blocks.BUDDING_AMETHYST)) amethyst++;
            if (state.getBlock() instanceof net.minecraft.world.level.block.AmethystClusterBlock) crystals++;
        }
        // The message shows all four counts when the assertion fails.
        assertTrue(calcite > 0 && basalt > 0 && amethyst > 0 && crystals > 0, calcite + " " + basalt + " " + amethyst + " " + crystals);
        // The center, inside the hollow, must be air or hold a fluid.
        assertTrue(level.getBlockState(center).isAir() || !level.getBlockState(center).getFluidState().isEmpty());
    }

    @Test
    void indicatorsRingTheDepositWithFlowersTheSettingsAllow()
    {
        // Chunk 60 covers x and z from 960 to 975, so it contains the target at 968.
        level.getChunk(60, 60);
        final BlockPos target = new BlockPos(968, 20, 968);
        final var placements = AdLods.getInstance().features.depositGenerator.get().findByName("coal").orElseThrow().getPlacements();
        // Built with no config; poppy is the only entry, with weight 3.
        final Indicator indicator = new Indicator(null, "Deposit", new String[] { "minecraft:poppy, 3" });
        // A 100% chance; the ring must place at least one block.
        assertTrue(indicator.place(target, Indicator.PlaceContext.of(level, placements, Percentage.value(100))) > 0);
        int poppies = 0;
        // The 11×11 square at y 63, 43 above the target, is where the poppies are expected.
        for (BlockPos pos : box(target.offset(-5, 43, -5), target.offset(5, 43, 5)))
            if (level.getBlockState(pos).is(Blocks.POPPY)) poppies++;
        assertTrue(poppies > 0);
        ((ModConfigSpec.ConfigValue<Indicators.Flowers>) Indicator.spawnFlowers).set(Indicators.Flowers.MODDED);
        // With MODDED, the poppy must not be placed, so placing 32 blocks east returns 0.
        assertEquals(0, indicator.place(target.offset(32, 0, 0), Indicator.PlaceContext.of(level, placements, Percentage.value(100))));
        ((ModConfigSpec.ConfigValue<Indicators.Flowers>) Indicator.spawnFlowers).set(Indicators.Flowers.ANY);
    }

    @Test
    void vanillaOresAreKeptMadeByTheModOrRemoved()
    {
        // The underground ores step of the biome at the origin, read after start applied every
        // biome modifier.
        final List<Holder<PlacedFeature>> ores = level.getBiome(BlockPos.ZERO).value().getGenerationSettings()
            .featuresByStep().get(GenerationStep.Decoration.UNDERGROUND_ORES.ordinal());
        final Predicate<String> has = name -> ores.stream().anyMatch(feature ->
            feature.unwrapKey().map(key -> key.location().getPath().equals(name)).orElse(false));
        // No config file was written for gold, and its vanilla feature must remain.
        assertTrue(has.test("ore_gold"));
        assertFalse(has.test("ore_iron"));
        assertFalse(has.test("ore_coal"));
        assertFalse(has.test("ore_gravel"));
        // The controller's own placed feature is present in the step.
        assertTrue(has.test("vanilla_controller"));
        final ChunkPos chunk = new ChunkPos(-60, 70);
        level.getChunk(chunk.x, chunk.z);
        // Coal ore is still found in the chunk even though ore_coal was removed.
        assertTrue(count(chunk, state -> state.is(Blocks.COAL_ORE)) > 0);
        assertEquals(0, count(chunk, state -> state.is(Blocks.IRON_ORE) || state.is(Blocks.GRAVEL)));
    }

    @Test
    void aDefinedGeodeIsWrittenListedAndGenerates()
    {
        // Defining a geode must write its file under Geodes and make it available to list and
        // spawn.
        assertTrue(run("lods define geode redstone_geode minecraft:redstone_block 256000 4..5 0..40").contains("New definition loaded"));
        assertTrue(Files.exists(gameDir.resolve("config/adlods/Geodes/redstone_geode.toml")));
        assertTrue(run("lods list geodes").contains("redstone_geode"));
        level.getChunk(-70, 70);
        // The chunk is loaded first, then the geode is spawned in it.
        assertTrue(run("lods spawn_in_chunk geode redstone_geode -70 70").contains("name: redstone_geode"));
        assertTrue(count(new ChunkPos(-70, 70), state -> state.is(Blocks.REDSTONE_BLOCK)) > 0);
        // Removal deletes the file, so later tests do not see redstone_geode.
        assertTrue(run("lods remove geode redstone_geode").contains("deleted"));
    }

    /** From the console, in the spawn chunks that the start generated: a built-in deposit and a geode. */
    @Test
    void builtInTargetsSpawnInTheSpawnChunks()
    {
        // Chunks 0,0 and 1,1 were generated during start, so no chunk is loaded here.
        assertTrue(run("lods spawn_in_chunk deposit coal 0 0").contains("name: coal"));
        // The deepslate variant counts too, since the deposit may reach below the deepslate line.
        assertTrue(count(new ChunkPos(0, 0), state -> state.is(Blocks.COAL_ORE) || state.is(Blocks.DEEPSLATE_COAL_ORE)) > 0);
        assertTrue(run("lods spawn_in_chunk geode amethyst 1 1").contains("name: amethyst"));
        assertTrue(count(new ChunkPos(1, 1), state -> state.is(Blocks.AMETHYST_BLOCK) || state.is(Blocks.BUDDING_AMETHYST)) > 0);
    }

    @Test
    void commandsPrintWhatTheyDo()
    {
        // The list must begin with coal.
        assertTrue(run("lods list deposits").startsWith("Deposits: coal"));
        // Reusing the built-in name is refused, and the file that holds it is named.
        assertTrue(run("lods define deposit coal minecraft:coal_ore 5 10..20 0..10").contains("Target with this name already defined in: coal.toml"));
        // An unknown name is reported rather than spawned.
        assertTrue(run("lods spawn deposit nothing").contains("Invalid name: 'nothing'"));
        // Testing the iron vein still generates it, even though its generation is set to none.
        assertTrue(run("lods test vein iron_ore 10").contains("VanillaOre<iron_ore> generated"));
        assertTrue(run("lods define deposit tin_lode minecraft:iron_ore 7 50..60 0..20").contains("Config file <tin_lode.toml> created"));
        level.getChunk(90, 90);
        assertTrue(run("lods spawn_in_chunk deposit tin_lode 90 90").contains("name: tin_lode"));
        assertTrue(run("lods locate deposit tin_lode").contains("blocks away"));
        assertTrue(run("lods list generated").contains("List of generated targets"));
        // Removing tin_lode deletes its file, so later tests do not see it.
        assertTrue(run("lods remove deposit tin_lode").contains("Config file <tin_lode.toml> deleted"));
        assertTrue(run("lods reload_configs").contains("Configs reloaded"));
        assertTrue(run("lods strip chunk").contains("Chunk at [0, 0] stripped"));
        assertTrue(run("lods dress all").contains("All stripped chunks dressed"));
    }

    @Test
    void configListsParseTheirSyntaxAndReportBadEntries() throws Exception
    {
        level.getChunk(-100, -100);
        final int x = -1600, z = -1600;
        // Expected heights for the column at (-1600, -1600) in this world. A plain number, as in
        // the third case, is returned unchanged.
        assertEquals(38, Altitude.parse("_-24_").getHeight(level, x, z));
        assertEquals(67, Altitude.parse("~5~").getHeight(level, x, z));
        assertEquals(12, Altitude.parse("12").getHeight(level, x, z));
        // Text that is not a number inside the underscores throws when parsed.
        assertThrows(NumberFormatException.class, () -> Altitude.parse("_x_"));

        // Ids are turned into block states by taking the first state each id matches.
        final OreParser parser = new OreParser(id -> Optional.ofNullable(id.getFirstMatchedState()));
        // The leading "!" marks the entry as a simulation; the weight after the comma is still
        // read.
        assertTrue(parser.getOre("!minecraft:iron_ore, 5").orElseThrow().isSimulation());
        assertEquals(5, parser.getOre("!minecraft:iron_ore, 5").orElseThrow().getWeight());
        // A negative weight makes the parse throw.
        assertThrows(Exception.class, () -> parser.getOre("minecraft:iron_ore, -2"));
        // Of the three entries, only "gold_ore, 2" yields an ore; the malformed and empty entries
        // are dropped.
        assertEquals(1, AbstractOre.parseOresFrom(new String[] { "gold_ore, 2", "not an ore!", "" },
            id -> Optional.ofNullable(id.getFirstMatchedState())).getElements().size());

        final Path file = gameDir.resolve("rules.toml");
        // Each list mixes entries the parser accepts with entries it must reject.
        Files.writeString(file, """
            [Deposit]
            customReplacements = ["minecraft:stone -> minecraft:iron_ore, 3", "a -> b -> c"]
            descendants = ["90% -> deposit:coal, 10% :metals", "50% -> foo:coal, 10%", "150% -> deposit:coal, 1%"]
            [Deposit.Biomes]
            blackList = ["minecraft:plains"]
            [Deposit.Altitude]
            min = "low"
            """);
        final Deposit deposit = new Deposit(new com.dranonor.minecraft.forge.configs.UnitConfig(file.toFile()), Deposit.Properties.overworld("rules").size(1, 5));
        // Stone picks iron ore from the one well-formed replacement; the three-part "a -> b -> c"
        // adds nothing.
        assertTrue(deposit.getPlacements().pickOreFor(Blocks.STONE.defaultBlockState(), new java.util.Random()).orElseThrow().getBlockState().is(Blocks.IRON_ORE));
        // Plains is blacklisted, and the biome at this column must be rejected.
        assertFalse(deposit.inAllowedBiome(level, new BlockPos(x, 0, z)));
        // With min set to "low", the altitude minimum at this column comes back as 0.
        assertEquals(0, deposit.altitudeBounds().get(level, x, z).getMin());
        final Descendants descendants = Descendants.createAndLoad(new com.dranonor.minecraft.forge.configs.UnitConfig(file.toFile()), "Deposit", new String[0]);
        // Of the three entries, only the first survives: the foo target type and the 150% share
        // are dropped.
        assertEquals(1, descendants.list().size());
        assertEquals("metals", descendants.list().get(0).group());
        assertEquals("coal", descendants.list().get(0).target().getName());
    }
}
