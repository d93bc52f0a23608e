/*
 * Sets up the shared mod object. The constructor publishes the instance first, then builds the
 * features and biome-modifier codecs and registers the common config. commonConfigInit stores each
 * config value in static fields of the deposit, indicator, vanilla and chunk classes, section by
 * section. The command root is wrapped in a ServerCommand whose tasks map subcommand words and
 * argument lists to Commands methods, and the tree is registered once at the end.
 */
package com.dranonor.minecraft.mods.adlods;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.ConfigSpecBuilder;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.ServerCommand;
import com.dranonor.minecraft.forge.data.ServerCommand.Arg;
import com.dranonor.minecraft.mods.adlods.deposit.Deposit;
import com.dranonor.minecraft.mods.adlods.deposit.DepositGenerator;
import com.dranonor.minecraft.mods.adlods.deposit.Indicators;
import com.dranonor.minecraft.mods.adlods.init.BiomeModifierCodecs;
import com.dranonor.minecraft.mods.adlods.init.Features;
import com.dranonor.minecraft.mods.adlods.ore.FeatureDisabler;
import com.dranonor.minecraft.mods.adlods.ore.Indicator;
import com.dranonor.minecraft.mods.adlods.vanilla.VanillaController;
import com.dranonor.minecraft.mods.adlods.world.ChunkStripper;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.RangeArgument;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;

/**
 * Shared core of the mod: its features and their biome-modifier codecs, its common config and its
 * "/lods" command. A loader-specific subclass is the entry (AdLodsForge, AdLodsFabric).
 */
public abstract class AdLods extends AbstractForgeMod
{
    /**
     * Also the value getId returns.
     */
    public static final String ID = "adlods";

    /** Set by the constructor, so it stays null until a subclass has been constructed. */
    static AdLods instance;

    public final Features features;
    public final BiomeModifierCodecs codecs;

    public static AdLods getInstance()
    {
        return instance;
    }

    protected AdLods()
    {
        // Assigned first, so the features and codecs built below see this object through getInstance.
        instance = this;
        this.features = new Features(this);
        this.codecs = new BiomeModifierCodecs(this);
        // Runs inside the superclass constructor, before any subclass field is initialised, so
        // whatever it reaches cannot rely on subclass state.
        registerCommonConfig();
    }

    @Override
    public String getId()
    {
        return ID;
    }

    //==================================================================================================================
    // Config

    @Override
    public void commonConfigInit(final IConfigValueBuilder builder)
    {
        // The spec builder's values are config values of every generation (library, Forge, NeoForge).
        // The spec builder's values are config values of every generation (library, Forge, NeoForge).
        final ConfigSpecBuilder value = (ConfigSpecBuilder) builder;

        // push and pop come in pairs, and each definition between them belongs to that section.
        // Each comment comes just before the value it describes.
        value.push("Deposits");
        value.comment("Multiplies the size of every deposit.");
        // Values are bounded to 0–100 by FloatBounds. The default of 1.0 leaves deposit sizes as
        // they are.
        Deposit.globalSizeMultiplier = value.defineInRange("globalSizeMultiplier", 1.0, FloatBounds.between(0F, 100F));
        value.comment("Multiplies the chance of every deposit to spawn in a chunk.");
        Deposit.globalSpawnRateMultiplier = value.defineInRange("globalSpawnRateMultiplier", 1.0, FloatBounds.between(0F, 100F));
        value.comment("Deposits that are not generated: NONE, VANILLA, CUSTOM or ALL.");
        // Defaults to NONE, so every deposit is generated.
        DepositGenerator.disabledDeposits = value.defineEnum("disabledDeposits", DepositGenerator.DisabledDeposits.NONE);
        value.pop();

        value.push("Indicators");
        value.comment("Places above-ground indicators over deposits.");
        // Indicator here is the ore package's class; Indicators only supplies the Flowers and
        // Placement enums.
        Indicator.enabled = value.define("enabled", true);
        value.comment("In dimensions with a ceiling, places indicators on the ground level anyway.");
        Indicator.alwaysOnCeiling = value.define("alwaysOnCeiling", false);
        value.comment("Repaints indicators such as pebbles with the deposit's ores.");
        Indicator.showOreComposition = value.define("showOreComposition", true);
        value.comment("Flowers used as indicators: NONE, VANILLA, MODDED or ANY.");
        Indicator.spawnFlowers = value.defineEnum("spawnFlowers", Indicators.Flowers.ANY);
        value.comment("Where pebbles are placed: NOWHERE, ANYWHERE, ON_GROUND or UNDER_WATER.");
        Indicator.spawnPebbles = value.defineEnum("spawnPebbles", Indicators.Placement.ANYWHERE);
        value.comment("Where surface samples are placed: NOWHERE, ANYWHERE, ON_GROUND or UNDER_WATER.");
        Indicator.spawnSurfaceSamples = value.defineEnum("spawnSurfaceSamples", Indicators.Placement.ANYWHERE);
        value.pop();

        value.push("Vanilla");
        // worldRestart marks each Vanilla setting as taking effect only after the world restarts.
        value.comment("Ore veins that are not generated.").worldRestart();
        VanillaController.disabledVeins = value.defineEnum("disabledVeins", VanillaController.DisabledVeins.NONE);
        value.comment("Counts veins of non-ore blocks (dirt, gravel, granite...) as ore veins.").worldRestart();
        VanillaController.includeNonOreVeins = value.define("includeNonOreVeins", false);
        value.comment("Disables the large ore veins.").worldRestart();
        VanillaController.disableLargeVeins = value.define("disableLargeVeins", false);
        value.comment("Ignores leaves, logs and plants when finding the ocean floor.").worldRestart();
        VanillaController.fixOceanFloorHeightmap = value.define("fixOceanFloorHeightmap", true);
        value.comment("""
            Placed features removed from every biome.
            Syntax: namespace:feature, or modid:* for every feature of a loaded mod.""").worldRestart();
        // The default is an empty list, and the validator rejects blank entries.
        FeatureDisabler.disabledFeaturesList = value.defineList("disabledFeaturesList", new String[0], string -> !string.isBlank());
        value.pop();

        value.push("Commands");
        value.comment("Restores stripped chunks before they are unloaded.");
        // Defaults to true.
        ChunkStripper.dressUnloadedChunks = value.define("dressUnloadedChunks", true);
        value.pop();
    }

    //==================================================================================================================
    // Commands

    /** The command's root is "lods", not the mod id. */
    @Override
    protected void onRegisterCommands(final CommandDispatcher<CommandSourceStack> dispatcher, final CommandBuildContext buildContext)
    {
        // registerCommands does the building, so the same tree can be built on whatever
        // ServerCommand it receives.
        registerCommands(new ServerCommand("lods", dispatcher), buildContext);
    }

    @Override
    public void registerCommands(final ServerCommand command, final CommandBuildContext buildContext)
    {
        // Permission is set on the root before any task is added.
        command.requires(ServerCommand.OpLevel.GAMEMASTERS);

        // The argument objects are built once and reused across subcommands.
        final Arg<?> oreId = Arg.of("oreId", BlockStateArgument.block(buildContext));
        // Rarity is an integer from 0 to 256000, while size and altitude below are integer ranges.
        final Arg<?> rarity = Arg.of("rarity", IntegerArgumentType.integer(0, 256000));
        final Arg<?> size = Arg.of("size", RangeArgument.intRange());
        final Arg<?> altitude = Arg.of("altitude", RangeArgument.intRange());
        // This argument is named size like the range above, but holds one block count from 1 to
        // 256000. The two never appear in the same argument list.
        final Arg<?> blocks = Arg.of("size", IntegerArgumentType.integer(1, 256000));
        final Arg<?> pos = Arg.of("pos", BlockPosArgument.blockPos());
        final Arg<?> chunkX = Arg.of("chunkX", IntegerArgumentType.integer());
        final Arg<?> chunkZ = Arg.of("chunkZ", IntegerArgumentType.integer());

        // Each task is a subcommand word, and each executes adds a literal under it followed by
        // its arguments, as in /lods list deposits.
        command.task("list")
            .executes(Commands::listActiveDeposits, "deposits")
            .executes(Commands::listActiveGeodes, "geodes")
            .executes(Commands::listAllGenerated, "generated")
            .executes(Commands::listGeneratedAround, "around");
        command.task("locate")
            .executes(Commands::locateNearestDeposit, "deposit", Commands.depositName())
            .executes(Commands::locateNearestGeode, "geode", Commands.geodeName());
        command.task("open")
            .executes(Commands::openConfigsFolder, "configs")
            .executes(Commands::openLatestLog, "log")
            .executes(Commands::openDepositConfig, "deposit", Commands.depositName())
            .executes(Commands::openGeodeConfig, "geode", Commands.geodeName());
        // define and define_and_edit take the same arguments: a name word, an ore block state, a
        // rarity, a size range and an altitude range.
        command.task("define")
            .executes(Commands::defineDeposit, "deposit", Arg.word("name"), oreId, rarity, size, altitude)
            .executes(Commands::defineGeode, "geode", Arg.word("name"), oreId, rarity, size, altitude);
        command.task("define_and_edit")
            .executes(Commands::defineDepositAndEdit, "deposit", Arg.word("name"), oreId, rarity, size, altitude)
            .executes(Commands::defineGeodeAndEdit, "geode", Arg.word("name"), oreId, rarity, size, altitude);
        command.task("remove")
            .executes(Commands::removeDeposit, "deposit", Commands.depositName())
            .executes(Commands::removeGeode, "geode", Commands.geodeName());
        command.task("spawn")
            .executes(Commands::spawnDepositUnderground, "deposit", Commands.depositName())
            .executes(Commands::spawnGeodeUnderground, "geode", Commands.geodeName());
        command.task("spawn_here")
            .executes(Commands::spawnDepositHere, "deposit", Commands.depositName())
            .executes(Commands::spawnGeodeHere, "geode", Commands.geodeName());
        command.task("spawn_at")
            .executes(Commands::spawnDepositAtPos, "deposit", Commands.depositName(), pos)
            .executes(Commands::spawnGeodeAtPos, "geode", Commands.geodeName(), pos);
        command.task("spawn_in_chunk")
            .executes(Commands::spawnDepositAtChunk, "deposit", Commands.depositName(), chunkX, chunkZ)
            .executes(Commands::spawnGeodeAtChunk, "geode", Commands.geodeName(), chunkX, chunkZ);
        // Deposit and vein tests take a block count, while the geode test takes a radius from 1 to
        // 64.
        command.task("test")
            .executes(Commands::testDepositHere, "deposit", Commands.depositName(), blocks)
            .executes(Commands::testGeodeHere, "geode", Commands.geodeName(), Arg.of("radius", IntegerArgumentType.integer(1, 64)))
            .executes(Commands::testVeinHere, "vein", Commands.veinName(), blocks);
        // With no literal, /lods reload_configs runs directly.
        command.task("reload_configs")
            .executes(Commands::reloadConfigs);
        command.task("strip")
            .executes(Commands::stripChunk, "chunk")
            .executes(Commands::stripChunksAround, "around");
        command.task("dress")
            .executes(Commands::dressChunk, "chunk")
            .executes(Commands::dressChunksAround, "around")
            .executes(Commands::dressAllChunks, "all");

        // Called once, after every task has been defined.
        command.register();
    }
}
