/*
 * Static handlers for the mod's server commands. Each public method takes a command Context, reads
 * arguments such as "name", "pos", "oreId" or "rarity" from it, and hands the work to the deposit
 * generator, the geode generator or the vanilla controller. Deposit and geode commands share
 * generic helpers typed on AbstractTargetGenerator, so listing, locating, defining, removing and
 * spawning follow one path for both kinds. Results and errors go back to the command source as
 * chat messages, and long listings go to the log. Generation helpers first resolve the target by
 * name and check that the position is loaded, and only then generate.
 */
package com.dranonor.minecraft.mods.adlods;

import com.dranonor.common.CommonString;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.ServerCommand.Arg;
import com.dranonor.minecraft.forge.data.ServerCommand.Context;
import com.dranonor.minecraft.forge.math.RandomWrapper;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adlods.deposit.Deposit;
import com.dranonor.minecraft.mods.adlods.deposit.DepositGenerator;
import com.dranonor.minecraft.mods.adlods.deposit.Indicators;
import com.dranonor.minecraft.mods.adlods.geode.Geode;
import com.dranonor.minecraft.mods.adlods.geode.GeodeGenerator;
import com.dranonor.minecraft.mods.adlods.geode.GeodeLayer;
import com.dranonor.minecraft.mods.adlods.ore.AbstractOre;
import com.dranonor.minecraft.mods.adlods.target.AbstractTarget;
import com.dranonor.minecraft.mods.adlods.target.AbstractTargetGenerator;
import com.dranonor.minecraft.mods.adlods.target.TargetGenResult;
import com.dranonor.minecraft.mods.adlods.vanilla.VanillaController;
import com.dranonor.minecraft.mods.adlods.vanilla.Vein;
import com.dranonor.minecraft.mods.adlods.world.ChunkStripper;
import com.dranonor.minecraft.mods.adlods.world.WorldTargets;
import com.mojang.blaze3d.Blaze3D;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.StringJoiner;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.predicates.MinMaxBounds;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.coordinates.Coordinates;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

/**
 * Holds no state of its own: every handler reads what it needs from the Context, the AdLods
 * instance and the world data.
 */
final class Commands {

    // region COMPONENTS

    private static DepositGenerator depositGenerator() {
        // The generator is looked up through the features holder on every call rather than cached,
        // so the handlers always go through whatever the holder supplies at that moment, including
        // after a reload.
        return AdLods.getInstance().features.depositGenerator.get();
    }

    private static GeodeGenerator geodeGenerator() {
        return AdLods.getInstance().features.geodeGenerator.get();
    }

    private static VanillaController vanillaController() {
        return AdLods.getInstance().features.vanillaController.get();
    }

    /**
     * Registers the argument under the key "name", which is the key getTargetName reads, so every
     * name argument must keep that key.
     */
    public static Arg<String> depositName() {
        return targetNameArgument(depositGenerator());
    }

    public static Arg<String> geodeName() {
        return targetNameArgument(geodeGenerator());
    }

    public static Arg<String> veinName() {
        // Suggestions come from the vanilla controller's ore veins, not from an
        // AbstractTargetGenerator, so this needs its own argument builder.
        return Arg.word("name", (context, builder) -> SharedSuggestionProvider.suggest(
                vanillaController().streamOres().map(Vein::getName), builder));
    }

    private static String getTargetName(Context context) {
        // Shared by all name-based handlers, so it only works with arguments built by depositName,
        // geodeName, veinName or targetNameArgument.
        return context.getArgument("name", String.class);
    }

    public static Arg<String> targetNameArgument(AbstractTargetGenerator<?> generator) {
        // The suggestion lambda runs each time the client asks for completions, so targets defined
        // or removed after registration show up without registering the command again.
        return Arg.word("name", (context, builder) -> SharedSuggestionProvider.suggest(generator.getTargets()
                .stream().map(AbstractTarget::getName), builder));
    }

    // endregion

    // region GET INFO & HELP

    public static void listActiveDeposits(Context context) {
        listTargets(context, depositGenerator());
    }

    public static void listActiveGeodes(Context context) {
        listTargets(context, geodeGenerator());
    }

    /**
     * Works for any target kind because only getName and getCategory are used. On an empty target
     * list the message is just the category followed by ": " with nothing after it.
     */
    public static <T extends AbstractTarget> void listTargets(
            Context context, AbstractTargetGenerator<T> generator
    ) {
        StringJoiner joiner = new StringJoiner(", ");
        for (T target : generator.getTargets()) {
            joiner.add(target.getName());
        }
        context.sendMessage(generator.getCategory() + ": " + joiner);
    }

    public static void listAllGenerated(Context context) {
        // Takes every recorded generation result of the current level, with no distance filter.
        Collection<TargetGenResult> targets = WorldTargets.get(context.getLevel())
                .generated().values();
        listGenerated(context, targets);
    }

    public static void listGeneratedAround(Context context) {
        // Get all generated targets within view distance around the command source
        int radius = context.getLevel().getServer().getPlayerList().getViewDistance();
        List<TargetGenResult> targets = WorldTargets.get(context.getLevel())
                .generated().values().stream()
                .filter(res -> AbstractOre.withinRadius(
                        ChunkPos.containing(res.pos), ChunkPos.containing(context.getBlockPos()), radius))
                .toList();
        listGenerated(context, targets);
    }

    /**
     * Only the count goes to chat. Each entry is written to the logger at info level on its own
     * tab-indented line, between "Targets: {" and "}", because the full list can be long. An empty
     * collection sends a single chat message and logs nothing.
     */
    private static void listGenerated(Context context, Collection<TargetGenResult> targets) {
        Logger logger = AdLods.getInstance().getLogger();
        if (targets.isEmpty()) {
            context.sendMessage("No data on generated targets is available");
        } else {
            logger.info("Targets: {");
            targets.forEach(data -> logger.info("\t" + data));
            logger.info("}");
            context.sendMessage("List of generated targets (" + targets.size() +
                    ") was written to .minecraft/logs/latest.log");
        }
    }

    public static void locateNearestDeposit(Context context) {
        locateNearestTarget(context, "Deposit");
    }

    public static void locateNearestGeode(Context context) {
        locateNearestTarget(context, "Geode");
    }

    /**
     * The target parameter is the category string that results store in res.target, so "Deposit"
     * and "Geode" must match what the generators record. Results are filtered by both category and
     * the "name" argument, then the closest by squared distance is chosen, which avoids a square
     * root per element.
     */
    private static void locateNearestTarget(Context context, String target) {
        BlockPos currentPos = context.getBlockPos();
        String name = getTargetName(context);
        Optional<TargetGenResult> result = WorldTargets.get(context.getLevel()).generated().values()
                .stream().filter(res -> res.target.equals(target) && res.name.equals(name))
                .min(Comparator.comparingDouble(res -> res.pos.distSqr(currentPos)));
        if (result.isPresent()) { // Build and send a suggest command component
            BlockPos pos = result.get().pos;
            // Uses the full 3D squared distance, truncated by the int cast: a squared distance of
            // 200 gives a root of about 14.14 and shows "14 blocks away".
            Component blocksAway = Component.literal(
                    "(" + (int) Math.sqrt(pos.distSqr(currentPos)) + " blocks away)"
            );
            // The click only puts the teleport command in the chat box for the player to confirm.
            // It keeps the current Y through "~" and uses the result's X and Z.
            Component tpLink = Component.literal(" [->] ").withStyle(style -> style
                    .withColor(ChatFormatting.GREEN)
                    .withClickEvent(new ClickEvent.SuggestCommand(
                            "/tp @s " + pos.getX() + " ~ " + pos.getZ()))
                    .withHoverEvent(new HoverEvent.ShowText(Component.translatable(
                            "chat.coordinates.tooltip")))
            );
            MutableComponent message = Component.literal(result.get().toString())
                    .append(tpLink).append(blocksAway);
            // Passing false as the second argument keeps the message from also being broadcast to
            // other operators.
            context.source.sendSuccess(() -> message, false);
        } else {
            context.sendMessage("Nothing found");
        }
    }

    // endregion

    // region CONFIGS MANAGEMENT

    private static void openFile(Path path) {
        Blaze3D.openPath(path);
    }

    public static void openConfigsFolder(Context context) {
        openFile(AdLods.getInstance().getConfigsDir());
    }

    public static void openLatestLog(Context context) {
        // The log path is built under the game directory as logs/latest.log, the same file
        // listGenerated writes to through the logger.
        Path latestLog = AdLods.getInstance().getGameDir().resolve(Paths.get("logs", "latest.log"));
        openFile(latestLog);
    }

    public static void openDepositConfig(Context context) {
        openTargetConfig(context, depositGenerator());
    }

    public static void openGeodeConfig(Context context) {
        openTargetConfig(context, geodeGenerator());
    }

    private static void openTargetConfig(Context context, AbstractTargetGenerator<?> generator) {
        // The config path is derived from the generator's configs folder and the name argument.
        // The file at that path does not have to exist before openFile is called.
        Path baseDir = generator.getConfigsDir();
        String name = getTargetName(context);
        Path config = UnitConfig.buildPath(baseDir, name);
        openFile(config);
    }

    public static void defineDeposit(Context context) {
        defineTarget(context, depositGenerator(), Commands::createCustomDeposit, false);
    }

    public static void defineDepositAndEdit(Context context) {
        defineTarget(context, depositGenerator(), Commands::createCustomDeposit, true);
    }

    public static void defineGeode(Context context) {
        defineTarget(context, geodeGenerator(), Commands::createCustomGeode, false);
    }

    public static void defineGeodeAndEdit(Context context) {
        defineTarget(context, geodeGenerator(), Commands::createCustomGeode, true);
    }

    /**
     * Lets defineTarget stay generic: each implementation builds a target of its own kind and
     * writes its config under baseDir with the given name.
     */
    private interface ICustomTargetFactory<T extends AbstractTarget> {
        T create(Context context, Path baseDir, String name);
    }

    /**
     * Order matters here. A name already known to the generator is rejected before the factory
     * runs, so no second config is written. Only then is the target created and offered to the
     * generator. When openConfig is set, the file is opened afterwards whether or not loading
     * succeeded, so the user can correct it.
     */
    private static <T extends AbstractTarget> void defineTarget(
            Context context, AbstractTargetGenerator<T> generator,
            ICustomTargetFactory<T> factory, boolean openConfig
    ) {
        Path baseDir = generator.getConfigsDir();
        String name = getTargetName(context);
        File configFile = UnitConfig.buildPath(baseDir, name).toFile();
        T target = generator.findByName(name).orElse(null);
        if (target != null) {
            // Reports the file the existing target actually uses, which may differ from the path
            // built from the name.
            String fileName = target.getConfig().getConfigFile().getName();
            context.sendMessage("Target with this name already defined in: " + fileName);
            context.sendMessage("Make a unique name or use the </lods remove> command");
            return;
        }
        target = factory.create(context, baseDir, name);
        context.sendMessage("Config file <" + configFile.getName() + "> created");
        // A false result means the generator did not accept the new target, although its config
        // file has already been written by the factory.
        if (generator.addTarget(target)) {
            context.sendMessage("New definition loaded");
            if (openConfig) {
                context.sendMessage("Use </lods reload_configs> after editing and " +
                        "saving changes in the config file");
            }
        } else {
            context.sendMessage("Failed to load new definition! Check the config file");
            // The hint to use </lods open> is only needed when the file is not being opened
            // automatically.
            if (!openConfig) {
                context.sendMessage("Use the </lods open> command");
            }
        }
        if (openConfig) openFile(configFile.toPath());
    }

    /**
     * Reads the ore block, rarity, size range and altitude range from the arguments. The ore is
     * stored as the string form of its UnitId, and the indicator function returns the pebbles
     * indicator for any name it is given.
     */
    private static Deposit createCustomDeposit(Context context, Path baseDir, String name) {
        BlockState oreState = context.getArgument("oreId", BlockInput.class).getState();
        UnitId oreId = UnitId.from(oreState);
        int rarity = context.getArgument("rarity", Integer.TYPE);
        Deposit.Size size = Deposit.Size.from(
                context.getArgument("size", MinMaxBounds.Ints.class));
        Deposit.Altitude altitude = Deposit.Altitude.from(
                context.getArgument("altitude", MinMaxBounds.Ints.class));
        return depositGenerator().createCustomDeposit(baseDir, name,
                size, altitude, rarity, new String[]{oreId.toString()},
                nm -> new String[]{Indicators.pebbles()});
    }

    private static Geode createCustomGeode(Context context, Path baseDir, String name) {
        BlockState oreState = context.getArgument("oreId", BlockInput.class).getState();
        UnitId oreId = UnitId.from(oreState);
        int rarity = context.getArgument("rarity", Integer.TYPE);
        // The "size" argument is reused as the radius range of the air filling.
        Deposit.Size radius = Deposit.Size.from(
                context.getArgument("size", MinMaxBounds.Ints.class));
        Deposit.Altitude altitude = Deposit.Altitude.from(
                context.getArgument("altitude", MinMaxBounds.Ints.class));
        // As the example geode is built (its config written): a hollow of the radius inside a wall
        // of the ore.
        return new Geode(UnitConfig.in(baseDir, name), Geode.Properties.overworld(name).rarity(rarity)
                .altitude(altitude.getMin(), altitude.getMax())
                .filling(radius, "air")
                .layer(GeodeLayer.Type.INNER_WALL, IntBounds.between(1, 4), oreId.toString()));
    }

    public static void removeDeposit(Context context) {
        removeTarget(context, depositGenerator());
    }

    public static void removeGeode(Context context) {
        removeTarget(context, geodeGenerator());
    }

    /**
     * When the name is loaded, the target is first unloaded and then its own config file is
     * deleted. When it is not loaded, the file at the path built from the name is deleted, so an
     * orphaned config can still be removed. If nothing is deleted, no file message is sent.
     */
    private static <T extends AbstractTarget> void removeTarget(
            Context context, AbstractTargetGenerator<T> generator
    ) {
        Path baseDir = generator.getConfigsDir();
        String name = getTargetName(context);
        File configFile = UnitConfig.buildPath(baseDir, name).toFile();
        T target = generator.findByName(name).orElse(null);
        if (target != null) {
            if (generator.removeTarget(target))
                context.sendMessage("Definition unloaded");
            // Replaces the built path because a loaded target's real file may not sit at
            // UnitConfig.buildPath(baseDir, name).
            configFile = target.getConfig().getConfigFile();
        }
        if (configFile.delete()) {
            context.sendMessage("Config file <" + configFile.getName() + "> deleted");
        }
    }

    // endregion

    // region GENERATION

    public static void spawnDepositUnderground(Context context) {
        // Only X and Z of the source position are used, so the target's own generateAt(level, x,
        // z, random) picks the depth.
        BlockPos startPos = context.getBlockPos();
        spawnTargetAt(context, depositGenerator(), startPos.getX(), startPos.getZ());
    }

    public static void spawnGeodeUnderground(Context context) {
        BlockPos startPos = context.getBlockPos();
        spawnTargetAt(context, geodeGenerator(), startPos.getX(), startPos.getZ());
    }

    public static void spawnDepositHere(Context context) {
        // No size is given, so the target picks one. The testing flag is true for generation at
        // the source position.
        spawnTargetAt(context, depositGenerator(), context.getBlockPos(), Optional.empty(), true);
    }

    public static void spawnGeodeHere(Context context) {
        spawnTargetAt(context, geodeGenerator(), context.getBlockPos(), Optional.empty(), true);
    }

    public static void spawnDepositAtPos(Context context) {
        spawnTargetAtPos(context, depositGenerator(), false);
    }

    public static void spawnGeodeAtPos(Context context) {
        spawnTargetAtPos(context, geodeGenerator(), false);
    }

    private static void spawnTargetAtPos(Context context,
                                         AbstractTargetGenerator<?> generator, boolean testing
    ) {
        // Resolving the coordinates against the source lets relative "~" coordinates work.
        BlockPos pos = context.getArgument("pos", Coordinates.class).getBlockPos(context.source);
        spawnTargetAt(context, generator, pos, Optional.empty(), false);
    }

    public static void spawnDepositAtChunk(Context context) {
        spawnTargetAtChunk(context, depositGenerator());
    }

    public static void spawnGeodeAtChunk(Context context) {
        spawnTargetAtChunk(context, geodeGenerator());
    }

    /**
     * Checks loading at the middle of the chunk at Y 0 and makes a single generateAt call with no
     * retry loop. An empty result produces the failure message, which names the chunk.
     */
    public static void spawnTargetAtChunk(Context context, AbstractTargetGenerator<?> generator) {
        String name = getTargetName(context);
        ServerLevel level = context.getLevel();
        Random random = RandomWrapper.of(level.getRandom());
        ChunkPos chunkPos = new ChunkPos(context.getArgument("chunkX", int.class),
                                         context.getArgument("chunkZ", int.class));
        Optional<? extends AbstractTarget> result = getTargetAndCheckPosition(
                context, generator, name, chunkPos.getMiddleBlockPosition(0));
        result.ifPresent(t -> {
            TargetGenResult res = t.generateAt(level, chunkPos, random);
            String msg = res.isEmpty() ? "Failed all attempts to generate " + t.getName()
                    + " at " + "Chunk" + chunkPos : res.toString();
            context.sendMessage(msg);
        });
    }

    private static void spawnTargetAt(
            Context context, AbstractTargetGenerator<?> generator, int posX, int posZ
    ) {
        String name = getTargetName(context);
        // Y 0 is used only for the loaded check and the failure message, because loading is
        // decided per chunk column and generation here takes just X and Z.
        BlockPos pos = new BlockPos(posX, 0, posZ);
        ServerLevel level = context.getLevel();
        Random random = RandomWrapper.of(level.getRandom());
        Optional<? extends AbstractTarget> result = getTargetAndCheckPosition(context, generator, name, pos);
        result.ifPresent(t -> { // Retry until an attempt succeeds or the attempt limit is reached
            // Each attempt draws new random values from the level's random source, so retries can
            // land differently. With maxAttempts 3 there are at most three generateAt calls. With
            // maxAttempts 0 or less the loop does not run and the failure message is sent at once.
            for (int attempts = 0; attempts < t.getMiscellaneous().maxAttempts; attempts++) {
                TargetGenResult res = t.generateAt(level, posX, posZ, random);
                if (!res.isEmpty()) {
                    context.sendMessage(res.toString());
                    return;
                }
            }
            context.sendMessage("Failed all attempts to generate " + t.getName() +
                    " at Pos{x=" + pos.getX() + ", z=" + pos.getZ() + "}, Chunk" + ChunkPos.containing(pos));
        });
    }

    private static void spawnTargetAt(
            Context context, AbstractTargetGenerator<?> generator,
            BlockPos pos, Optional<Integer> size, boolean testing
    ) {
        String name = getTargetName(context);
        ServerLevel level = context.getLevel();
        Random random = RandomWrapper.of(level.getRandom());
        Optional<? extends AbstractTarget> result = getTargetAndCheckPosition(context, generator, name, pos);
        result.ifPresent(t -> { // Generate at exact position
            // Optional.orElse evaluates its argument first, so pickSizeToGenerate runs and uses
            // the random source even when a size is present.
            int amount = size.orElse(t.pickSizeToGenerate(level, pos, random));
            TargetGenResult res = t.generateAt(level, pos, amount, testing, random);
            context.sendMessage(res.toString());
        });
    }

    /**
     * Returns the target only when the name is known and the position is loaded. Otherwise it
     * sends exactly one explanatory message and returns empty, so callers just use ifPresent.
     */
    private static <T extends AbstractTarget> Optional<T> getTargetAndCheckPosition(
            Context context, AbstractTargetGenerator<T> generator, String targetName, BlockPos pos
    ) {
        Optional<T> target = generator.findByName(targetName);
        if (target.isPresent()) {
            if (context.getLevel().isLoaded(pos)) return target;
            context.sendMessage(BlockPosArgument.ERROR_NOT_LOADED.toString());
        } else {
            context.sendMessage(invalidNameMsg(targetName));
        }
        return Optional.empty();
    }

    /**
     * The ore lookup is passed in as a function, so deposits, geodes and vanilla veins share this
     * path. The amount argument is "size" for deposits and veins and "radius" for geodes. The
     * reported count is whatever the ore's test returns for the source position.
     */
    private static <T extends AbstractOre> void testGenerationHere(
            Context context, Function<String, Optional<T>> oreGetter, String argumentName
    ) {
        ServerLevel level = context.getLevel();
        BlockPos pos = context.getBlockPos();
        String name = getTargetName(context);
        Random random = RandomWrapper.of(level.getRandom());
        int amount = context.getArgument(argumentName, int.class);
        Optional<T> ore = oreGetter.apply(name);
        if (ore.isPresent()) {
            int count = ore.get().test(level, pos, amount, random);
            context.sendMessage(ore.get().getClassCategory()
                    + "<" + name + ">" + " generated " + count + " blocks");
        } else {
            context.sendMessage(invalidNameMsg(name));
        }
    }

    public static void testDepositHere(Context context) {
        testGenerationHere(context, Commands.depositGenerator()::findByName, "size");
    }

    public static void testGeodeHere(Context context) {
        testGenerationHere(context, Commands.geodeGenerator()::findByName, "radius");
    }

    public static void testVeinHere(Context context) {
        testGenerationHere(context, Commands.vanillaController()::findOreByName, "size");
    }

    // endregion

    // region UTILITIES

    public static void reloadConfigs(Context context) {
        // Because the generator accessors look up the features on every call, later commands go
        // through the holder after this reload.
        AdLods.getInstance().features.reload();
        context.sendMessage("Configs reloaded");
    }

    public static void stripChunk(Context context) {
        // Works on the chunk that contains the source position. The stripper is fetched for the
        // source's level, so each level uses its own stripper.
        ChunkPos centerPos = ChunkPos.containing(context.getBlockPos());
        ChunkStripper stripper = ChunkStripper.getFor(context.getLevel());
        stripper.stripChunk(context.getLevel(), centerPos);
        context.sendMessage("Chunk at " + centerPos + " stripped");
    }

    public static void stripChunksAround(Context context) {
        ChunkPos centerPos = ChunkPos.containing(context.getBlockPos());
        ChunkStripper stripper = ChunkStripper.getFor(context.getLevel());
        // How far "around" reaches is decided by ChunkStripper, not here.
        stripper.stripChunksAround(context.getLevel(), centerPos);
        context.sendMessage("Chunks around " + centerPos + " stripped");
    }

    public static void dressChunk(Context context) {
        ChunkPos centerPos = ChunkPos.containing(context.getBlockPos());
        ChunkStripper stripper = ChunkStripper.getFor(context.getLevel());
        stripper.dressChunk(context.getLevel(), centerPos);
        context.sendMessage("Chunk at " + centerPos + " dressed");
    }

    public static void dressChunksAround(Context context) {
        ChunkPos centerPos = ChunkPos.containing(context.getBlockPos());
        ChunkStripper stripper = ChunkStripper.getFor(context.getLevel());
        stripper.dressChunksAround(context.getLevel(), centerPos);
        context.sendMessage("Chunks around " + centerPos + " dressed");
    }

    public static void dressAllChunks(Context context) {
        ChunkStripper stripper = ChunkStripper.getFor(context.getLevel());
        // Covers every chunk this level's stripper has stripped, regardless of where the command
        // source is.
        stripper.dressAllChunks(context.getLevel());
        context.sendMessage("All stripped chunks dressed");
    }

    public static String invalidNameMsg(String name) {
        // Quoting the name keeps leading or trailing spaces and empty names visible in the
        // message.
        return "Invalid name: " + CommonString.quoted(name);
    }

    // endregion
}
