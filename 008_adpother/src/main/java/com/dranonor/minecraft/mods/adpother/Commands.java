/*
 * Chat command handlers for inspecting and changing the mod's pollution state. Each public static
 * method takes a ServerCommand.Context, reads its arguments or whatever block, fluid, entity or
 * held item the sender targets, acts on it and replies with chat messages. The pollutant and
 * impact-type arguments are declared with suggestion lists by pollutantArg and impactTypeArg, and
 * resolved by getPollutantByName and getImpactType, which report an error to the sender and return
 * empty when nothing matches. Handlers work on shared state: per-level WorldData, the registries
 * on the AdPother singleton, and the static logging flags on WorldEvents.
 */
package com.dranonor.minecraft.mods.adpother;

import com.dranonor.common.Args;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.data.ServerCommand;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.math.RandomWrapper;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.ChunkBounds;
import com.dranonor.minecraft.forge.world.ChunkLoc;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.config.BlockImpactList;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.dranonor.minecraft.mods.adpother.events.WorldEvents;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts;
import com.dranonor.minecraft.mods.adpother.impacts.EnvironmentalImpacts;
import com.dranonor.minecraft.mods.adpother.init.Fuels;
import com.dranonor.minecraft.mods.adpother.pollution.ChunkPollution;
import com.dranonor.minecraft.mods.adpother.pollution.PregeneratedClouds;
import com.dranonor.minecraft.mods.adpother.pollution.Stats;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;
import com.dranonor.minecraft.mods.adpother.sources.Fuel;
import com.dranonor.minecraft.mods.adpother.sources.Torch;
import com.google.common.collect.Lists;
import com.mojang.blaze3d.Blaze3D;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;

public class Commands {

    /**
     * Declares the single-word "pollutant" argument. Its suggestion lambda streams the simple name
     * of every registered pollutant each time it runs, so pollutants added to the registry later
     * also appear. getPollutantByName resolves the typed value.
     */
    static ServerCommand.Arg<String> pollutantArg() {
        return ServerCommand.Arg.word(
                "pollutant",
                (context, builder) -> {
                    return SharedSuggestionProvider.suggest(
                            AdPother.getInstance().pollutants.streamAll().map(Pollutant::getSimpleName),
                            builder);
                });
    }

    /**
     * Declares the "type" argument, suggesting the name of every ImpactType constant.
     * getImpactType matches the typed value against these names ignoring case, so suggestions and
     * accepted input come from the same enum.
     */
    static ServerCommand.Arg<String> impactTypeArg() {
        return ServerCommand.Arg.word(
                "type",
                (context, builder) -> {
                    return SharedSuggestionProvider.suggest(
                            Stream.of(AbstractPollutionImpacts.ImpactType.values()).map(INamedEnum::getName),
                            builder);
                });
    }

    /**
     * Reports pollution for the chunk that holds the command position. It first sends the number
     * of gas entities inside that chunk, then one line per registered pollutant, formatted with
     * the biome at the command position.
     */
    public static void chunkStats(ServerCommand.Context context) {
        ServerLevel level = context.getLevel();
        ChunkPollution pollution = WorldData.getChunkPollution(level, context.getBlockPos());
        BiomeId biome = BiomeId.from(level, context.getBlockPos());
        ChunkBounds chunkBounds = ChunkBounds.from(level, ChunkPos.containing(context.getBlockPos()));

        // The chunk bounds are turned into an AABB for the entity query, and the filter accepts
        // every GasEntity, so the reply is a plain count.
        context.sendMessage("GasEntities: " + level.getEntitiesOfClass(GasEntity.class, chunkBounds.toAABB(), gas -> true).size());
        AdPother.getInstance().pollutants.streamAll().forEach(pollutant -> {
            context.sendMessage(pollution.getOrCreateInfoFor(pollutant).toChatString(biome));
        });
    }

    /**
     * Sends the world-wide statistics one line per message, using the two colours passed to
     * getStats for formatting.
     */
    public static void worldStats(ServerCommand.Context context) {
        Stats stats = WorldData.getData(context.getLevel()).getStats(
                ChatFormatting.DARK_AQUA, ChatFormatting.YELLOW);

        for (String string : stats.toList())
            context.sendMessage(string);

        // The trailing empty message separates this block from later chat output.
        context.sendMessage("");
    }

    /**
     * Shows what a tag string resolves to in the item and fluid registries. Items are printed with
     * the collection's own toString, while fluids are first mapped to their identifiers.
     */
    public static void testTag(ServerCommand.Context context) {
        String tag = context.getArgument("tag", String.class);
        context.sendMessage("Items: " + TagHelper.getByTag(tag, BuiltInRegistries.ITEM));
        context.sendMessage("Fluids: " + TagHelper.getByTag(tag, BuiltInRegistries.FLUID)
                .stream().map(BaseBlock::getIdentifier).toList());
    }

    /**
     * Opens the configuration directory with the OS file browser through Blaze3D, on the machine
     * where this code runs.
     */
    public static void locateConfigs(ServerCommand.Context context) {
        Blaze3D.openPath(AdPother.getInstance().getConfigsDir());
    }

    /**
     * Toggles the static flag. The value of the assignment expression is the new flag, so the
     * message shows the state now in effect, and running the command twice restores the original
     * state.
     */
    public static void loggingFuelConsumption(ServerCommand.Context context) {
        boolean newValue = WorldEvents.loggingFuelConsumption = !WorldEvents.loggingFuelConsumption;
        context.sendMessage("loggingFuelConsumption=" + ServerCommand.Msg.bool(newValue));
    }

    public static void loggingFoodConsumption(ServerCommand.Context context) {
        boolean newValue = WorldEvents.loggingFoodConsumption = !WorldEvents.loggingFoodConsumption;
        context.sendMessage("loggingFoodConsumption=" + ServerCommand.Msg.bool(newValue));
    }

    /**
     * The list commands below write their output to the log rather than to chat, since the lists
     * can be long. Each one passes a title and a registry snapshot to logListOf.
     */
    public static void listBreakables(ServerCommand.Context context) {
        logListOf("Breakables", AdPother.getInstance().breakables.streamAll().toList(), context);
    }

    public static void listEmitters(ServerCommand.Context context) {
        logListOf("Emitters", AdPother.getInstance().emitters.streamAll().toList(), context);
    }

    public static void listFuels(ServerCommand.Context context) {
        logListOf("Fuels", AdPother.getInstance().fuels.streamAll().toList(), context);
    }

    public static void listTorches(ServerCommand.Context context) {
        logListOf("Torches", AdPother.getInstance().torches.streamAll().toList(), context);
    }

    public static void listFluids(ServerCommand.Context context) {
        logListOf("Polluting Fluids", AdPother.getInstance().impacts.fluidImpacts.get().getAllFluids(), context);
    }

    /**
     * Writes a header with the element count and an opening brace at debug level, then one line
     * per element at info level, and a closing brace at debug level. For example, three torches
     * give "Torches[3]: {", three lines and "}". An empty list still writes the header and the
     * brace. Objects::toString turns null elements into "null" instead of throwing.
     */
    private static <O> void logListOf(String title, Collection<O> list, ServerCommand.Context context) {
        Logger logger = AdPother.getInstance().getLogger();
        logger.debug(title + "[" + list.size() + "]: {");
        list.stream().map(Objects::toString).forEach(logger::info);
        logger.debug("}");
        context.sendMessage("List of all " + title.toLowerCase() + " was written to .minecraft/logs/debug.log");
    }

    /**
     * Shared body of the spot and cloud generators. It resolves the pollutant, and only gases go
     * on. An unknown name returns null, and null fails the instanceof test, so after the error
     * from getPollutantByName nothing happens. The same is true, without any message, for a
     * non-gas pollutant.
     */
    private static void generate(ServerCommand.Context context, IGenerator function) {
        ServerLevel level = context.getLevel();
        BlockPos pos = context.getBlockPos();
        Pollutant<?> pollutant = getPollutantByName(context).orElse(null);

        if (pollutant instanceof AbstractGas gas) {
            ChunkPollution pollution = WorldData.getChunkPollution(level, pos);
            BiomeId biome = BiomeId.from(level, pos);
            // The generators receive a height taken from the gas's concentration altitude for the
            // local biome, not the sender's own Y coordinate.
            int altitude = gas.getConcentrationAltitudeIn(biome);
            int amount = context.getArgument("amount", int.class);
            // RandomWrapper adapts the level's random source to the java.util.Random type that
            // IGenerator expects.
            Random random = RandomWrapper.of(level.getRandom());

            // The generator receives the position of the chunk owning the pollution record rather
            // than the block position. The count it returns is what the reply reports.
            int count = function.generate(level, pollution.getLocation().getPos(), altitude, gas, amount, random);
            context.sendMessage("Added " + count + " units of " + msgPollutant(pollutant));
        }
    }

    /**
     * Routes through generate with PregeneratedClouds' spot generator. Only the IGenerator
     * function differs between this command and generateCloud.
     */
    public static void generateSpots(ServerCommand.Context context) {
        generate(context, PregeneratedClouds.Generator::generateSpots);
    }

    public static void generateCloud(ServerCommand.Context context) {
        generate(context, PregeneratedClouds.Generator::generateCloud);
    }

    /**
     * Converts the command position to its chunk and clears all pollution recorded for that chunk.
     */
    public static void cleanChunk(ServerCommand.Context context) {
        ServerLevel level = context.getLevel();
        ChunkPos pos = ChunkPos.containing(context.getBlockPos());
        WorldData.getChunkPollution(level, ChunkLoc.from(level, pos)).clean(level);
        context.sendMessage("Chunk at " + pos + " cleaned of all pollution");
    }

    public static void cleanChunksAround(ServerCommand.Context context) {
        ServerLevel level = context.getLevel();
        ChunkPos centerPos = ChunkPos.containing(context.getBlockPos());

        // Visits every chunk position returned by GameWorld.Positions.getAroundHoriz for the
        // centre chunk and cleans each of them. The reply names only the centre.
        for (ChunkPos pos : GameWorld.Positions.getAroundHoriz(centerPos, true, centerPos))
            WorldData.getChunkPollution(level, ChunkLoc.from(level, pos)).clean(level);

        context.sendMessage("Chunks around " + centerPos + " cleaned of all pollution");
    }

    /**
     * Has the chunk's pollution record recompute its values for the chunk at the command position.
     * recalcPollutionAround does the same over the positions around the centre.
     */
    public static void recalcPollutionAtChunk(ServerCommand.Context context) {
        ServerLevel level = context.getLevel();
        ChunkPos pos = ChunkPos.containing(context.getBlockPos());
        WorldData.getChunkPollution(level, ChunkLoc.from(level, pos)).recalculate(level);
        context.sendMessage("Pollution at chunk " + pos + " recalculated");
    }

    public static void recalcPollutionAround(ServerCommand.Context context) {
        ServerLevel level = context.getLevel();
        ChunkPos centerPos = ChunkPos.containing(context.getBlockPos());

        for (ChunkPos pos : GameWorld.Positions.getAroundHoriz(centerPos, true, centerPos))
            WorldData.getChunkPollution(level, ChunkLoc.from(level, pos)).recalculate(level);

        context.sendMessage("Pollution around " + centerPos + " recalculated");
    }

    /**
     * Reports how a pollutant would affect the block the sender looks at, then applies one impact
     * type to it. Both helpers run before the null check, so a bad pollutant and a bad type each
     * produce their own error message. Nothing is reported when no block is hit.
     */
    public static void testImpact(ServerCommand.Context context) {
        Pollutant<?> pollutant = getPollutantByName(context).orElse(null);
        AbstractPollutionImpacts.ImpactType type = getImpactType(context).orElse(null);
        if (pollutant != null && type != null) {
            ServerLevel level = context.getLevel();
            BlockHitResult result = context.rayTraceBlockBeingLookedAt(true).orElse(null);
            if (result != null) {
                BlockPos pos = result.getBlockPos();
                BlockState state = level.getBlockState(pos);
                // Wrapped with Optional.of, so it is never empty here. The debug get() calls
                // depend on this, and tryAffectBlockAt takes the Optional form.
                Optional<Direction> side = Optional.of(result.getDirection());
                EnvironmentalImpacts impacts = AdPother.getInstance().impacts.environmentalImpacts.get();

                // Marks the block as growable when it implements BonemealableBlock.
                context.sendMessage(ServerCommand.Msg.unit("Target block", TextColor.GREEN, UnitId.from(state))
                        + (state.getBlock() instanceof BonemealableBlock ? ", type: " + ServerCommand.Msg.colored("growable", TextColor.AQUA) : "")
                );
                // Lists the configured actions for every impact type, not only the selected one,
                // as "name: actions" pairs joined by Args.join.
                context.sendMessage(msgPollutant(pollutant) + " impact(" +
                        Args.join(Arrays.stream(AbstractPollutionImpacts.ImpactType.values())
                                .map(impact -> impact.getName() + ": " + msgActions(impacts.getActionsFor(state, pollutant, impact)))
                                .toArray()
                        ) + ")");

                // Passability through the hit face to the opposite face, and whether the state can
                // be pumped, are shown only in debug mode.
                if (ForgeDranonor.isDebugMode()) {
                    context.sendMessage(msgPollutant(pollutant) + " canPassThrough(from " + side.get() + " to " + side.get().getOpposite() + "): "
                            + ServerCommand.Msg.bool(pollutant.canPassThrough(level, pos, side.get(), side.get().getOpposite())));
                    context.sendMessage(msgPollutant(pollutant) + " canBePumpedInto: "
                            + ServerCommand.Msg.bool(pollutant.canStateBePumped(state)));
                }

                // The only step that changes the world. It applies the chosen impact type, passing
                // the pollutant's default block state.
                pollutant.tryAffectBlockAt(level, pos, side, type, pollutant.defaultBlockState());
            }
        }
    }

    /**
     * Emits a quantity of pollutant at the targeted block. It returns silently when no block is
     * hit, and after the helper's error message when the pollutant is unknown. It sends no
     * confirmation on success.
     */
    public static void emitAt(ServerCommand.Context context) {
        ServerLevel level = context.getLevel();
        BlockHitResult result = context.rayTraceBlockBeingLookedAt(true).orElse(null);
        if (result == null) return;
        Pollutant<?> pollutant = getPollutantByName(context).orElse(null);
        if (pollutant == null) return;

        BlockPos pos = result.getBlockPos();
        BlockEntity tile = level.getBlockEntity(pos);
        BlockState state = level.getBlockState(pos);
        int quantity = context.getArgument("quantity", int.class);

        // With a block entity present, emission goes through it, along with the related blocks of
        // the emitter registered for the block state, or an empty set when none is registered.
        // Without one, the pollutant is generated directly at the position.
        if (tile != null) {
            Set<BlockState> relatedBlocks = AdPother.getInstance().emitters.get(state)
                    .map(Emitter::getRelatedBlocks)
                    .orElse(Collections.emptySet());
            pollutant.emitFrom(tile, relatedBlocks, quantity);

        } else pollutant.generateAt(level, pos, quantity, 1);
    }

    /**
     * Looks for an emitter in a fixed order: targeted entity, then targeted block, then a torch at
     * that block. It reports the first match with its active state. Only when all three fail does
     * it send "No emitter found".
     */
    public static void identifyEmitter(ServerCommand.Context context) {
        ServerCommand.Msg msg;

        Optional<Pair<Entity, ServerCommand.Msg>> entityInfo = context.getTargetEntityInfo(
                false, false, Optional.empty());
        if (entityInfo.isPresent()) {
            Entity entity = entityInfo.get().getKey();
            Emitter emitter = AdPother.getInstance().emitters.get(entity).orElse(null);

            if (emitter != null) {
                // An entity's active state is read through its NBT, wrapped by INBTSource.of,
                // while block emitters are queried by level and position.
                msg = ServerCommand.Msg.emitter(entityInfo.get().getValue().toString(), emitter,
                        emitter.isActive(INBTSource.of(entity)));

                context.sendMessage(msg);
                return;
            }
        }

        Optional<Pair<BlockPos, ServerCommand.Msg>> blockInfo = context.getTargetBlockInfo(false);
        if (blockInfo.isPresent()) {
            ServerLevel level = context.getLevel();
            BlockPos pos = blockInfo.get().getKey();
            Emitter emitter = AdPother.getInstance().emitters.get(level, pos).orElse(null);

            if (emitter != null) {
                msg = ServerCommand.Msg.emitter(blockInfo.get().getValue().toString(), emitter,
                        emitter.isActive(level, pos));

                context.sendMessage(msg);
                return;
            }

            Torch torch = AdPother.getInstance().torches.get(level, pos).orElse(null);

            if (torch != null) {
                msg = ServerCommand.Msg.emitter(blockInfo.get().getValue().toString(), torch,
                        torch.isActive(level, pos));

                context.sendMessage(msg);
                return;
            }
        }

        context.sendMessage(ServerCommand.Msg.error("No emitter found"));
    }

    /**
     * Formats "<target> is <fuel>", with the fuel's toString in yellow.
     */
    private static ServerCommand.Msg msgFuel(String name, Fuel fuel) {
        return ServerCommand.Msg.of(
                name + " is " + ServerCommand.Msg.colored(fuel.toString(), TextColor.YELLOW));
    }

    /**
     * Renders impact actions as "threshold->TYPE" pairs joined by "/". An empty list gives a gray
     * "NONE". The list is walked in reverse, so actions [A, B] print as "B/A". Lists.reverse
     * returns a reversed view, which leaves the caller's list unchanged.
     */
    private static ServerCommand.Msg msgActions(List<BlockImpactList.AbstractAction> actions) {
        if (actions.isEmpty())
            return ServerCommand.Msg.colored("NONE", TextColor.GRAY);

        return ServerCommand.Msg.of(Lists.reverse(actions).stream()
                .map((act) -> {
                    return act.threshold.toColoredText() +
                            ServerCommand.Msg.colored("->", TextColor.GRAY) +
                            ServerCommand.Msg.colored(act.type.toString(), act.type.textColor);

                }).collect(Collectors.joining("/")));
    }

    /**
     * Finds a fuel in this order: the fluid looked at, then the block looked at, then the
     * main-hand item, then a held bucket's content. It replies with the first match and reports
     * "No fuel found" only when every step misses.
     */
    public static void identifyFuel(ServerCommand.Context context) {
        ServerLevel level = context.getLevel();
        Fuels fuels = AdPother.getInstance().fuels;

        // First try to get the fluid Fuel being targeted
        Optional<Pair<BlockPos, ServerCommand.Msg>> fluidInfo = context.getTargetFluidInfo(false);
        if (fluidInfo.isPresent()) {
            BlockPos pos = fluidInfo.get().getKey();
            FluidState fluidState = level.getFluidState(pos);
            Fuel fuel = fuels.get(fluidState.getType()).orElse(null);

            if (fuel != null) {
                context.sendMessage(msgFuel(fluidInfo.get().getValue().toString(), fuel));
                return;
            }
        }

        // Next try to get the block Fuel being targeted
        Optional<Pair<BlockPos, ServerCommand.Msg>> blockInfo = context.getTargetBlockInfo(false);
        if (blockInfo.isPresent()) {
            BlockPos pos = blockInfo.get().getKey();
            BlockState blockState = level.getBlockState(pos);
            Fuel fuel = fuels.get(blockState).orElse(null);

            if (fuel != null) {
                context.sendMessage(msgFuel(blockInfo.get().getValue().toString(), fuel));
                return;
            }
        }

        // Finally try to get the item Fuel being held
        Optional<Pair<Item, ServerCommand.Msg>> itemInfo = context.getHeldItemInfo(InteractionHand.MAIN_HAND, false);
        if (itemInfo.isPresent()) {
            Item item = itemInfo.get().getKey();
            Fuel fuel = fuels.get(item).orElse(null);

            if (fuel != null) {
                context.sendMessage(msgFuel(itemInfo.get().getValue().toString(), fuel));
                return;
            }

            // A held bucket that is not itself registered as a fuel can still report a fuel
            // through the fluid it contains.
            if (item instanceof BucketItem bucket) {
                fuel = fuels.get(bucket.getContent()).orElse(null);

                if (fuel != null) {
                    context.sendMessage(msgFuel(itemInfo.get().getValue().toString(), fuel));
                    return;
                }
            }
        }

        context.sendMessage(ServerCommand.Msg.error("No fuel found"));
    }

    /**
     * The identify commands pass true for the detailed form of the target info and relay the
     * ready-made message. They send nothing when there is no target.
     */
    public static void identifyBlock(ServerCommand.Context context) {
        context.getTargetBlockInfo(true).ifPresent(info -> context.sendMessage(info.getValue()));
    }

    /**
     * Passes the common active tag name so the tile report can include that tag.
     */
    public static void identifyTile(ServerCommand.Context context) {
        context.getTargetTileInfo(IEmitter.COMMON_ACTIVE_TAG_NAME, true)
                .ifPresent(info -> context.sendMessage(info.getValue()));
    }

    public static void identifyEntity(ServerCommand.Context context) {
        context.getTargetEntityInfo(true, true, Optional.of(IEmitter.COMMON_ACTIVE_TAG_NAME))
                .ifPresent(info -> context.sendMessage(info.getValue()));
    }

    /**
     * Prefers the fluid looked at. Otherwise it falls back to a bucket in the main hand and
     * reports the bucket's fluid along with its registry tags. A held item that is not a bucket
     * ends in "No fluid found".
     */
    public static void identifyFluid(ServerCommand.Context context) {
        // First try to get the fluid being targeted
        Optional<Pair<BlockPos, ServerCommand.Msg>> fluidInfo = context.getTargetFluidInfo(false);
        if (fluidInfo.isPresent()) {
            context.sendMessage(fluidInfo.get().getValue());
            return;
        }

        // Next try to get the fluid being held
        Optional<Pair<Item, ServerCommand.Msg>> itemInfo = context.getHeldItemInfo(InteractionHand.MAIN_HAND, false);
        if (itemInfo.isPresent()) {
            Item item = itemInfo.get().getKey();

            if (item instanceof BucketItem bucket) {
                Fluid fluid = bucket.getContent();

                context.sendMessage(itemInfo.get().getValue() + " contains " +
                        ServerCommand.Msg.colored(UnitId.from(fluid, "").toString(), TextColor.AQUA) + " with tags:" +
                        ServerCommand.Msg.colored(fluid.builtInRegistryHolder().tags().toList().toString(), TextColor.DARK_AQUA)
                );
                return;
            }
        }

        context.sendMessage(ServerCommand.Msg.error("No fluid found"));
    }

    /**
     * Sends a message only when the held item has a burn time. The last part divides that time by
     * 1600, the figure the message labels as one coal, so 3200 shows "2.0 of 1xcoal" and 800 shows
     * "0.5 of 1xcoal".
     */
    public static void identifyItem(ServerCommand.Context context) {
        context.getHeldItemInfo(InteractionHand.MAIN_HAND, true).ifPresent(info -> {
            BaseItem.getBurnTime(new ItemStack(info.getKey())).ifPresent(time -> {
                context.sendMessage(Args.join(info.getValue(),
                        ServerCommand.Msg.colored("burnDuration: " + time, TextColor.DARK_AQUA),
                        ServerCommand.Msg.colored("" + time / 1600D + " of 1xcoal", TextColor.GRAY)
                ));
            });
        });
    }

    /**
     * Reload commands re-read one configuration group and confirm. Biome configs are static on
     * WorldData, emitters and torches reload through the current level's data, and the other
     * groups reload on the AdPother registries.
     */
    public static void reloadBiomes(ServerCommand.Context context) {
        WorldData.initBiomeConfigs();
        context.sendMessage("Configs for biomes reloaded");
    }

    public static void reloadBreakables(ServerCommand.Context context) {
        AdPother.getInstance().breakables.reloadConfigs();
        context.sendMessage("Configs for breakables reloaded");
    }

    public static void reloadEmitters(ServerCommand.Context context) {
        WorldData.getData(context.getLevel()).reloadEmitters();
        context.sendMessage("Configs for emitters reloaded");
    }

    public static void reloadFuels(ServerCommand.Context context) {
        AdPother.getInstance().fuels.reloadConfigs();
        context.sendMessage("Configs for fuels reloaded");
    }

    public static void reloadImpacts(ServerCommand.Context context) {
        AdPother.getInstance().impacts.reloadConfigs();
        context.sendMessage("Configs for impacts reloaded");
    }

    public static void reloadSources(ServerCommand.Context context) {
        AdPother.getInstance().sources.reloadConfigs();
        context.sendMessage("Configs for sources reloaded");
    }

    public static void reloadRespirators(ServerCommand.Context context) {
        AdPother.getInstance().respirators.reloadConfigs();
        context.sendMessage("Configs for respirators reloaded");
    }

    public static void reloadTorches(ServerCommand.Context context) {
        WorldData.getData(context.getLevel()).reloadTorches();
        context.sendMessage("Configs for torches reloaded");
    }

    /**
     * Forces one random tick on the targeted block's state, using the level's random source, then
     * reports the block and position. tickFluid does the same for the targeted fluid state.
     */
    public static void tickBlock(ServerCommand.Context context) {
        Optional<Pair<BlockPos, ServerCommand.Msg>> info = context.getTargetBlockInfo(true);
        if (info.isPresent()) {
            ServerLevel level = context.getLevel();
            BlockPos pos = info.get().getKey();
            BlockState state = level.getBlockState(pos);

            state.randomTick(level, pos, level.getRandom());
            context.sendMessage(info.get().getValue() + " randomTick() at " + pos);
        }
    }

    public static void tickFluid(ServerCommand.Context context) {
        Optional<Pair<BlockPos, ServerCommand.Msg>> info = context.getTargetFluidInfo(true);
        if (info.isPresent()) {
            ServerLevel level = context.getLevel();
            BlockPos pos = info.get().getKey();
            FluidState state = level.getFluidState(pos);

            state.randomTick(level, pos, level.getRandom());
            context.sendMessage(info.get().getValue() + " randomTick() at " + pos);
        }
    }

    /**
     * Looks the pollutant up by exact registered name. On a miss it sends an error to the sender
     * before returning empty, so callers only need to stop.
     */
    private static Optional<Pollutant<?>> getPollutantByName(ServerCommand.Context context) {
        String name = context.getArgument("pollutant", String.class);
        Optional<Pollutant<?>> pollutant = AdPother.getInstance().pollutants.findByName(name);
        if (pollutant.isEmpty())
            context.sendMessage(ServerCommand.Msg.error("Pollutant with specified name not found!"));

        return pollutant;
    }

    /**
     * Scans the ImpactType constants for a name equal to the argument, ignoring case, and returns
     * the first one. When none matches, it replies with every valid name and returns empty.
     */
    private static Optional<AbstractPollutionImpacts.ImpactType> getImpactType(ServerCommand.Context context) {
        String name = context.getArgument("type", String.class);
        for (AbstractPollutionImpacts.ImpactType type : AbstractPollutionImpacts.ImpactType.values())
            if (type.getName().equalsIgnoreCase(name))
                return Optional.of(type);

        context.sendMessage(ServerCommand.Msg.error("Incorrect impact type! Valid values: " +
                Args.join(Arrays.stream(AbstractPollutionImpacts.ImpactType.values()).map(impact -> impact.getName()).toArray())));

        return Optional.empty();
    }

    /**
     * Signature shared by PregeneratedClouds' generators, so generate can take either one as a
     * method reference. The return value is the number of units added, which the reply reports.
     */
    @FunctionalInterface
    private interface IGenerator {
        int generate(WorldGenLevel level, ChunkPos pos, int altitude, AbstractGas gas, int amount, Random random);
    }

    /**
     * Colours a pollutant's simple name with its own text colour for chat output.
     */
    private static ServerCommand.Msg msgPollutant(Pollutant<?> pollutant) {
        return ServerCommand.Msg.colored(pollutant.getSimpleName(), pollutant.getTextColor());
    }
}
