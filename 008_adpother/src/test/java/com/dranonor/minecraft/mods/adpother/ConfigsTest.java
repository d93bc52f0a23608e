/*
 * Writes config files into a temporary game directory before a client starts, so the mod reads
 * them on load: a gas entity cap, a smog switch, carbon filter materials with one bad entry, and a
 * fluid impacts list. It checks the parsed values and that bad entries were logged to ERR. It then
 * edits the impact files in place with regexes, runs the reload command, and checks that old rules
 * are gone and new ones apply. The helpers turn actions into their types, search the error log,
 * and rewrite a file, failing if the pattern matched nothing.
 */
package com.dranonor.minecraft.mods.adpother;

import static com.dranonor.minecraft.mods.adpother.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adpother.config.BlockImpactList;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts.ImpactType;
import com.dranonor.minecraft.mods.adpother.renderers.Smog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import standin.FreshGame;
import standin.ModLoading;

/**
 * On a client of each loader: the common and client configs and the parsed lists (filter materials, block, fluid and
 * entity impact lists, immune entities) are read from their files, bad entries are reported, and reloading the
 * impacts applies the edited files.
 */
@ExtendWith(FreshGame.class)
class ConfigsTest
{
    @ParameterizedTest
    @EnumSource(ModLoading.Loader.class)
    void listsReadReportedAndReloaded(final ModLoading.Loader loader, @TempDir final Path dir) throws Exception
    {
        // Clearing ERR first means reported only sees errors logged from here on.
        ERR.reset();
        final Path config = dir.resolve("config");
        Files.createDirectories(config.resolve("adpother/pollutants"));
        Files.writeString(config.resolve("adpother-common.toml"), "maxGasEntitiesInChunk = 20\n");
        Files.writeString(config.resolve("adpother-client.toml"), "[Smog]\n\tcolored = false\n");
        // The second entry lacks the comma-separated form of the first, so it must be reported
        // while the first still gives paper a capacity of 5.
        Files.writeString(config.resolve("adpother/pollutants/carbon.toml"), "[carbon]\n\tfilterMaterials = [\"minecraft:paper, 5, black_dye\", \"paper five\"]\n");
        Files.createDirectories(config.resolve("adpother/impacts"));
        // Three rules for water, one without a target block and two with one; each must stay in
        // force, not only the last one given for the fluid.
        Files.writeString(config.resolve("adpother/impacts/fluids.toml"), "[FluidImpacts]\n\timpacts = [\"minecraft:water -> POLLUTE\", "
            + "\"minecraft:water -> minecraft:stone -> KILL\", \"minecraft:water -> minecraft:gravel -> KILL\"]\n");
        final MinecraftServer server = startClient(loader, dir).getSingleplayerServer();
        final AdPother mod = AdPother.getInstance();
        assertEquals(20, GasEntity.maxGasEntitiesInChunk.get());
        assertFalse(Smog.colored.get());
        // enabled is not in the written client file, yet must read true.
        assertTrue(Smog.enabled.get());
        final var carbon = mod.pollutants.findByName("carbon").orElseThrow();
        assertEquals(5, carbon.getFilterMaterials().getCapacityFor(new ItemStack(Items.PAPER)));
        reported("filterMaterials", "paper five");

        final var environment = mod.impacts.environmentalImpacts.get();
        // environment.toml is not written above, so this grass rule comes from the file the mod
        // creates itself, which the edit below then changes.
        assertEquals(List.of(BlockImpactList.ActionType.BONEMEAL), types(environment.getActionsFor(Blocks.GRASS_BLOCK.defaultBlockState(), carbon, ImpactType.RAIN)));
        final var fluids = mod.impacts.fluidImpacts.get();
        assertEquals(BlockImpactList.ActionType.POLLUTE, fluids.getAction(Fluids.WATER.defaultFluidState(), Blocks.WATER.defaultBlockState()).orElseThrow().type);
        for (final Block block : List.of(Blocks.STONE, Blocks.GRAVEL))
            assertEquals(BlockImpactList.ActionType.KILL, fluids.getAction(Fluids.WATER.defaultFluidState(), block.defaultBlockState()).orElseThrow().type, "each rule of one fluid");
        final var pollutedWater = mod.fluids.pollutedWaterStill.get().defaultFluidState();
        // The edit of fluids.toml below must match a fluids list that the written file did not
        // contain, so the mod has added that key to the file on load.
        assertTrue(fluids.contains(pollutedWater), "#c:polluted_water");
        final var living = mod.impacts.livingImpacts.get();
        assertFalse(living.isImmune(mod.entities.purifiedAir.get().create(server.overworld()), Percentage.ZERO));

        final Path impacts = config.resolve("adpother/impacts");
        // The regex takes the rest of the rain line after the grass rule; the new list holds one
        // valid stone rule and one entry with no action, which must be reported.
        edit(impacts.resolve("environment.toml"), "rain = \\[\"minecraft:grass_block:\\* -> BONEMEAL\"[^\\n]*", "rain = [\"minecraft:stone -> KILL\", \"minecraft:stone\"]");
        // A 50% immunity for purified air, plus an entry with no percentage that must be reported.
        edit(impacts.resolve("livings.toml"), "immuneEntities = \\[\\]", "immuneEntities = [\"50% -> adpother:purified_air\", \"-> adpother:purified_air\"]");
        edit(impacts.resolve("fluids.toml"), "fluids = \\[[^\\]]*\\]", "fluids = []");
        assertEquals("Configs for impacts reloaded", run(server, "adpother reload impacts"));
        final var reloaded = mod.impacts.environmentalImpacts.get();
        assertEquals(List.of(), types(reloaded.getActionsFor(Blocks.GRASS_BLOCK.defaultBlockState(), carbon, ImpactType.RAIN)));
        assertEquals(List.of(BlockImpactList.ActionType.KILL), types(reloaded.getActionsFor(Blocks.STONE.defaultBlockState(), carbon, ImpactType.RAIN)));
        reported("rain", "minecraft:stone");
        reported("immuneEntities", "-> adpother:purified_air");
        assertFalse(mod.impacts.fluidImpacts.get().contains(pollutedWater));
        final var air = mod.entities.purifiedAir.get().create(server.overworld());
        // Immunity holds at 40% and fails at 60%, on either side of the 50% from the edited list.
        assertTrue(mod.impacts.livingImpacts.get().isImmune(air, Percentage.from(0.4)));
        assertFalse(mod.impacts.livingImpacts.get().isImmune(air, Percentage.from(0.6)));
    }

    /** The bad entry of the list was logged as an error (quoted either way). */
    static void reported(final String key, final String entry)
    {
        final String log = ERR.toString();
        // Either quote style around the entry is accepted, so the check does not depend on how the
        // message quotes it.
        assertTrue(log.contains("Unable to parse " + key + " from '" + entry + "'") || log.contains("Unable to parse " + key + " from \"" + entry + "\""), log);
    }

    static List<BlockImpactList.ActionType> types(final List<BlockImpactList.AbstractAction> actions)
    {
        // Keeps only each action's type, in order, so lists compare by kind of action.
        return actions.stream().map(action -> action.type).toList();
    }

    static void edit(final Path file, final String regex, final String replacement) throws Exception
    {
        final String text = Files.readString(file);
        // quoteReplacement keeps $ and \ in the replacement from being read as group references;
        // only the first match is replaced.
        final String edited = text.replaceFirst(regex, java.util.regex.Matcher.quoteReplacement(replacement));
        // An edit whose pattern no longer matches the file fails here instead of being skipped
        // silently.
        assertNotEquals(text, edited, file + " " + regex);
        Files.writeString(file, edited);
    }
}
