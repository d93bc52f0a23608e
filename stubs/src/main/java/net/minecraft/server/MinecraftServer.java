// Stand-in for Minecraft's MinecraftServer: the running server, holding its levels and its players. As the stand-in's
// dedicated server it ticks its first level (the overworld) and runs console lines: the mods' commands and the vanilla
// ones that drive a world (setblock, tick, stop, reload); "player ..." lets a script act as the console's player.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import standin.GameEvents;
import standin.PlayerActions;

public class MinecraftServer
{
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(10);

    public Iterable<ServerLevel> getAllLevels() { return levels; }

    /** Called by each ServerLevel of this server when it is made. */
    public void addLevel(final ServerLevel level) { levels.add(level); }

    public PlayerList getPlayerList() { return playerList; }

    private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager();

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipes; }

    //==================================================================================================================
    // The stand-in's dedicated server

    private final Commands commands = new Commands();
    private Path configDir = Path.of("config");
    private PrintStream out = System.out;
    private ServerPlayer consolePlayer;
    private int tickCount;
    private volatile boolean running;

    /**
     * The first level added serves as the overworld, where Minecraft looks it up by the
     * overworld's dimension key; before any level is added this throws.
     */
    public ServerLevel overworld() { return levels.get(0); }

    public Commands getCommands() { return commands; }

    public int getTickCount() { return tickCount; }

    public boolean isRunning() { return running; }

    /**
     * The registries come from the overworld here, unlike Minecraft, whose server keeps its own
     * registry access.
     */
    public RegistryAccess registryAccess() { return overworld().registryAccess(); }

    /** The player that console commands act as (at the overworld's spawn). */
    public ServerPlayer getConsolePlayer() { return consolePlayer; }

    /**
     * Loads the server configs from configDir, registers the commands, loads the overworld and puts the console's
     * player in it, telling the loaders at each step. The console's messages go to out.
     */
    public void start(final Path configDir, final PrintStream out)
    {
        this.configDir = configDir;
        this.out = out;
        running = true;
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, configDir, false);
        GameEvents.serverStarting(this);
        standin.Worldgen.applyBiomeModifiers(registryAccess());
        registerVanillaCommands();
        GameEvents.registerCommands(commands.getDispatcher(), CommandBuildContext.simple(registryAccess()));
        GameEvents.levelLoad(this, overworld());
        TagLoader.loadTags();
        recipes.loadRecipes();
        GameEvents.tagsUpdated(registryAccess());
        // The spawn chunks load (the spawn chunk radius, 2: the 5x5 chunks around the world's spawn; with terrain on,
        // generated), and the world's spawn is on their surface.
        ServerLevel level = overworld();
        ChunkPos spawnChunk = new ChunkPos(level.getSharedSpawnPos());
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) level.getChunk(spawnChunk.x + x, spawnChunk.z + z);
        if (level.getGenerator() != null) level.setDefaultSpawnPos(level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, level.getSharedSpawnPos()), 0F);
        consolePlayer = new ServerPlayer(overworld());
        BlockPos spawn = overworld().getSharedSpawnPos();
        consolePlayer.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        playerList.add(consolePlayer);
        overworld().addFreshEntity(consolePlayer);
        // On a client the player logs in once the client has joined (Launcher.startClient).
        if (!net.neoforged.fml.loading.FMLEnvironment.dist.isClient()) GameEvents.playerJoin(consolePlayer);
        GameEvents.serverStarted(this);
    }

    /** One game tick: the loaders' tick hooks around the overworld's tick and its players' ticks. */
    public void tickServer(final BooleanSupplier hasTimeLeft)
    {
        tickCount++;
        GameEvents.serverTickStart(this);
        GameEvents.levelTickPre(overworld(), hasTimeLeft);
        // Only the overworld ticks, where Minecraft's server ticks each of its levels in turn.
        overworld().tick(hasTimeLeft);
        for (ServerPlayer player : playerList.getPlayers())
        {
            GameEvents.playerTickPre(player);
            GameEvents.playerTickPost(player);
        }
        GameEvents.levelTickPost(overworld(), hasTimeLeft);
        GameEvents.serverTickEnd(this);
    }

    /** Asks the console loop to end. */
    public void halt()
    {
        running = false;
    }

    /** Tells the loaders the server stops, and saves the configs. */
    public void stopServer()
    {
        // Only the hooks and the config saving run here; Minecraft's stopServer also saves the
        // players and the levels before closing them.
        running = false;
        GameEvents.serverStopping(this);
        GameEvents.levelUnload(this, overworld());
        ConfigTracker.INSTANCE.configs().forEach(ModConfig::save);
        GameEvents.serverStopped(this);
    }

    /** Runs each line read as a command until "stop" or the end of the input, then stops the server. */
    public void runConsole(final BufferedReader in) throws IOException
    {
        String line;
        while (running && (line = in.readLine()) != null)
        {
            if (!line.isBlank()) runCommand(line.strip());
        }
        stopServer();
    }

    /** Runs a command line as the console (permission 4). @return the command's result, 0 when it failed */
    public int runCommand(final String line)
    {
        return commands.performPrefixedCommand(createCommandSourceStack(), line);
    }

    public CommandSourceStack createCommandSourceStack()
    {
        CommandSource console = message -> out.println(message.getString());
        // The source has the console's player as its entity and stands where that player stands,
        // unlike Minecraft's server source, which has no entity and stands at the overworld's
        // spawn; so commands that need a player work from the console here.
        return new CommandSourceStack(console, consolePlayer.position(), overworld(), Commands.LEVEL_OWNERS, "Server", consolePlayer, this);
    }

    //------------------------------------------------------------------------------------------------------------------

    private void registerVanillaCommands()
    {
        commands.getDispatcher().register(Commands.literal("setblock").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.argument("pos", BlockPosArgument.blockPos())
                .then(Commands.argument("block", BlockStateArgument.block(CommandBuildContext.simple(registryAccess())))
                    .executes(context ->
                    {
                        BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
                        // Only a plain replace is offered, and an unchanged block is reported as a
                        // message with result 0, where Minecraft's setblock has replace, destroy
                        // and keep modes and fails with an error.
                        boolean changed = context.getSource().getLevel().setBlock(pos, BlockStateArgument.getBlock(context, "block").getState(), 3);
                        context.getSource().sendSuccess(() -> Component.literal(changed ? "Changed the block at " + pos.toShortString()
                            : "Could not set the block"), true);
                        return changed ? 1 : 0;
                    }))));

        commands.getDispatcher().register(Commands.literal("tick").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.argument("count", IntegerArgumentType.integer(1))
                .executes(context ->
                {
                    int count = IntegerArgumentType.getInteger(context, "count");
                    // All the ticks run inside the command before it answers, unlike Minecraft's
                    // tick command, whose step and sprint spread them over later server ticks.
                    for (int i = 0; i < count; i++) tickServer(() -> true);
                    context.getSource().sendSuccess(() -> Component.literal("Ran " + count + " ticks (game time " + overworld().getGameTime() + ")"), true);
                    return count;
                })));

        commands.getDispatcher().register(Commands.literal("chunk").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.literal("unload")
                .then(Commands.argument("x", IntegerArgumentType.integer())
                    .then(Commands.argument("z", IntegerArgumentType.integer())
                        .executes(context ->
                        {
                            net.minecraft.world.level.ChunkPos pos = new net.minecraft.world.level.ChunkPos(
                                IntegerArgumentType.getInteger(context, "x"), IntegerArgumentType.getInteger(context, "z"));
                            boolean loaded = context.getSource().getLevel().isChunkLoaded(pos.x, pos.z);
                            context.getSource().getLevel().unloadChunk(pos);
                            context.getSource().sendSuccess(() -> Component.literal(loaded ? "Unloaded and saved the chunk " + pos
                                : "The chunk " + pos + " is not loaded"), true);
                            return loaded ? 1 : 0;
                        })))));

        commands.getDispatcher().register(Commands.literal("stop").requires(source -> source.hasPermission(Commands.LEVEL_OWNERS))
            .executes(context ->
            {
                context.getSource().sendSuccess(() -> Component.literal("Stopping the server"), true);
                halt();
                return 1;
            }));

        commands.getDispatcher().register(Commands.literal("reload").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .executes(context ->
            {
                // Configs of every type reload too, and all of it finishes before the reply, where
                // Minecraft's reload reapplies the data packs in the background.
                for (ModConfig.Type type : ModConfig.Type.values()) ConfigTracker.INSTANCE.loadConfigs(type, configDir, true);
                TagLoader.loadTags();
                recipes.loadRecipes();
                GameEvents.tagsUpdated(registryAccess());
                context.getSource().sendSuccess(() -> Component.literal("Reloaded the configs, tags and recipes"), true);
                return 1;
            }));

        // The game's item command, as far as a user fills a block's container: item replace block <pos> container.<slot> with <item> [<count>]
        commands.getDispatcher().register(Commands.literal("item").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.literal("replace").then(Commands.literal("block")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                    .then(Commands.argument("slot", StringArgumentType.word())
                        .then(Commands.literal("with")
                            .then(Commands.argument("item", ResourceLocationArgument.id())
                                .executes(context -> replaceItem(context, 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                    .executes(context -> replaceItem(context, IntegerArgumentType.getInteger(context, "count")))))))))));

        commands.getDispatcher().register(Commands.literal("player").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.literal("hold")
                .then(Commands.argument("item", ResourceLocationArgument.id())
                    .executes(context -> hold(context.getSource(), ResourceLocationArgument.getId(context, "item"), 1))
                    .then(Commands.argument("count", IntegerArgumentType.integer(0))
                        .executes(context -> hold(context.getSource(), ResourceLocationArgument.getId(context, "item"),
                            IntegerArgumentType.getInteger(context, "count"))))))
            .then(Commands.literal("use")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                    .executes(context -> use(context.getSource(), BlockPosArgument.getLoadedBlockPos(context, "pos")))))
            .then(Commands.literal("break")
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                    .executes(context ->
                    {
                        BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
                        boolean broken = PlayerActions.breakBlock(consolePlayer, pos);
                        context.getSource().sendSuccess(() -> Component.literal(broken ? "Broke the block at " + pos.toShortString()
                            : "The block at " + pos.toShortString() + " was not removed"), true);
                        return broken ? 1 : 0;
                    }))));
    }

    private int replaceItem(final com.mojang.brigadier.context.CommandContext<CommandSourceStack> context, final int count) throws com.mojang.brigadier.exceptions.CommandSyntaxException
    {
        CommandSourceStack source = context.getSource();
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
        String slotName = StringArgumentType.getString(context, "slot");
        Item item = BuiltInRegistries.ITEM.get(ResourceLocationArgument.getId(context, "item"));
        // Only names of the form container.N give a slot; any other gives -1 and so the failure
        // message, where Minecraft's slot argument rejects an unknown name while parsing. Example:
        // container.3 gives slot 3.
        int slot = slotName.matches("container\\.\\d+") ? Integer.parseInt(slotName.substring("container.".length())) : -1;
        if (!(source.getLevel().getBlockEntity(pos) instanceof Container container) || slot < 0 || slot >= container.getContainerSize() || item == null)
        {
            source.sendFailure(Component.literal("No container slot '" + slotName + "' at " + pos.toShortString() + " for that item"));
            return 0;
        }
        container.setItem(slot, new ItemStack(item, count));
        container.setChanged();
        source.sendSuccess(() -> Component.literal("Replaced " + slotName + " at " + pos.toShortString() + " with " + container.getItem(slot)), true);
        return 1;
    }

    private int hold(final CommandSourceStack source, final ResourceLocation itemId, final int count)
    {
        Item item = BuiltInRegistries.ITEM.get(itemId);
        if (item == null)
        {
            source.sendFailure(Component.literal("Unknown item '" + itemId + "'"));
            return 0;
        }
        consolePlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        source.sendSuccess(() -> Component.literal("The player holds " + consolePlayer.getMainHandItem()), true);
        return 1;
    }

    /** The console's player clicks the top face of the block with what it holds in the main hand. */
    private int use(final CommandSourceStack source, final BlockPos pos)
    {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        InteractionResult result = PlayerActions.useItemOn(consolePlayer, InteractionHand.MAIN_HAND, hit);
        source.sendSuccess(() -> Component.literal("Used " + consolePlayer.getMainHandItem() + " on " + pos.toShortString() + ": " + result), true);
        return result.consumesAction() ? 1 : 0;
    }

    private final net.minecraft.world.level.GameRules gameRules = new net.minecraft.world.level.GameRules();

    public net.minecraft.world.level.GameRules getGameRules() { return gameRules; }
}
