/*
 * Builds one Brigadier command tree under a root literal and hands it to the game's dispatcher. A
 * caller creates the command, can set the permission level, gets a Task for each subcommand, and
 * chains executes calls on it to add literal and argument branches. It then calls register, which
 * attaches all tasks and registers the root. Each branch ends in an action that receives a Context
 * wrapping the command context. Context gives the level and position, arguments, replies and what
 * the running player looks at. Msg builds reply text, including colored parts that keep their
 * color when joined into strings.
 */
package com.dranonor.minecraft.forge.data;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The mod's server command: "/modid task [subtask] [arguments]", built on the game's command dispatcher.
 */
public class ServerCommand
{
    //==================================================================================================================
    // Types.

    public enum OpLevel
    {
        /**
         * These map to the game's permission levels, from 0 for ALL up to 4 for OWNERS.
         */
        ALL(Commands.LEVEL_ALL),
        MODERATORS(Commands.LEVEL_MODERATORS),
        GAMEMASTERS(Commands.LEVEL_GAMEMASTERS),
        ADMINS(Commands.LEVEL_ADMINS),
        OWNERS(Commands.LEVEL_OWNERS);

        public final int level;

        OpLevel(final int level) { this.level = level; }
    }

    //==================================================================================================================
    // Fields.

    private final CommandDispatcher<CommandSourceStack> dispatcher;
    /**
     * Kept as a builder rather than a node, so tasks can still be attached until register runs.
     */
    private final LiteralArgumentBuilder<CommandSourceStack> root;
    /**
     * Tasks in the order they were created; register attaches them in the same order.
     */
    private final List<Task> tasks = new ArrayList<>();

    //==================================================================================================================
    // Construction.

    public ServerCommand(final String name, final CommandDispatcher<CommandSourceStack> dispatcher)
    {
        this.dispatcher = dispatcher;
        this.root = Commands.literal(name);
    }

    //==================================================================================================================
    // Building.

    public ServerCommand requires(final OpLevel opLevel)
    {
        // Brigadier keeps one requirement per node, so a later call replaces this one; a source
        // passes when its permission level is at least opLevel.level.
        root.requires(source -> source.hasPermission(opLevel.level));
        return this;
    }

    public Task task(final String name)
    {
        // Added to the root when the command is registered: a node is copied into its parent when added, so
        // the task's subtasks must be there first.
        final Task task = new Task(Commands.literal(name));
        tasks.add(task);
        return task;
    }

    public void register()
    {
        // Each task's subtree is built into a node at this point, so executes calls made on a Task
        // after register do not reach the registered command.
        tasks.forEach(task -> root.then(task.node));
        dispatcher.register(root);
    }

    //==================================================================================================================
    // Helper Classes.

    public static class Task
    {
        private final LiteralArgumentBuilder<CommandSourceStack> node;

        Task(final LiteralArgumentBuilder<CommandSourceStack> node) { this.node = node; }

        /** The task itself runs the action. */
        public Task executes(final Consumer<Context> action)
        {
            // Makes the bare task literal runnable; a second call replaces the earlier action.
            node.executes(ctx -> run(action, ctx));
            return this;
        }

        /** "task subtask" runs the action. */
        public Task executes(final Consumer<Context> action, final String subtask)
        {
            // Each call adds a new subtask literal, and the action runs only when that subtask is
            // typed.
            node.then(Commands.literal(subtask).executes(ctx -> run(action, ctx)));
            return this;
        }

        /** "task arg1 arg2 ..." runs the action once every argument is given. */
        public Task executes(final Consumer<Context> action, final Arg<?>... args)
        {
            // Holds the already finished builder of the following argument while the chain is
            // built from the end.
            ArgumentBuilder<CommandSourceStack, ?> last = null;
            // Walking backwards lets each argument adopt the finished next one. For args (a, b,
            // c), c gets the action, then b.then(c), then a.then(b), and only a is added to the
            // task. So "task a b" without c is not runnable.
            for (int i = args.length - 1; i >= 0; i--)
            {
                final RequiredArgumentBuilder<CommandSourceStack, ?> arg = args[i].build();
                if (last == null) arg.executes(ctx -> run(action, ctx));
                else arg.then(last);
                last = arg;
            }
            // With no arguments the bare task becomes runnable instead.
            if (last == null) return executes(action);
            node.then(last);
            return this;
        }

        /** "task subtask arg1 arg2 ..." runs the action once every argument is given. */
        public Task executes(final Consumer<Context> action, final String subtask, final Arg<?>... args)
        {
            final LiteralArgumentBuilder<CommandSourceStack> literal = Commands.literal(subtask);
            // The argument chain goes onto the literal through a temporary Task before the literal
            // is added, because then copies the literal as it stands at that moment.
            new Task(literal).executes(action, args);
            node.then(literal);
            return this;
        }

        private static int run(final Consumer<Context> action, final CommandContext<CommandSourceStack> ctx)
        {
            action.accept(new Context(ctx));
            // Brigadier counts 1 as one successful run; exceptions thrown by the action are not
            // caught here.
            return 1;
        }
    }

    public static class Arg<T>
    {
        private final String name;
        private final ArgumentType<T> type;
        private final String[] suggestions;
        /**
         * Only the provider form of word sets this; the other factories leave it null.
         */
        @Nullable
        private SuggestionProvider<CommandSourceStack> provider;

        private Arg(final String name, final ArgumentType<T> type, final String... suggestions)
        {
            this.name = name;
            this.type = type;
            this.suggestions = suggestions;
        }

        /** A single word, with suggestions the provider makes when asked. */
        public static Arg<String> word(final String name, final SuggestionProvider<CommandSourceStack> provider)
        {
            final Arg<String> arg = new Arg<>(name, StringArgumentType.word());
            arg.provider = provider;
            return arg;
        }

        public static <T> Arg<T> of(final String name, final ArgumentType<T> type) { return new Arg<>(name, type); }

        public static Arg<Integer> integer(final String name, final IntBounds bounds)
        {
            // Both bounds are inclusive, and a value outside them fails parsing before the action
            // runs.
            return new Arg<>(name, IntegerArgumentType.integer(bounds.getMin(), bounds.getMax()));
        }

        /** A single word, with the given words offered as suggestions. */
        public static Arg<String> word(final String name, final String... suggestions)
        {
            return new Arg<>(name, StringArgumentType.word(), suggestions);
        }

        RequiredArgumentBuilder<CommandSourceStack, T> build()
        {
            final RequiredArgumentBuilder<CommandSourceStack, T> arg = Commands.argument(name, type);
            // The fixed words are filtered against what has been typed so far.
            if (suggestions.length > 0) arg.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(suggestions, builder));
            // Each factory fills either the word list or the provider and never both, so at most
            // one suggests call takes effect.
            if (provider != null) arg.suggests(provider);
            return arg;
        }
    }

    public static class Context
    {
        private final CommandContext<CommandSourceStack> context;
        public final CommandSourceStack source;

        Context(final CommandContext<CommandSourceStack> context)
        {
            this.context = context;
            this.source = context.getSource();
        }

        public CommandSourceStack getSource() { return context.getSource(); }

        public ServerLevel getLevel() { return context.getSource().getLevel(); }

        /** The block position the command runs at. */
        public BlockPos getBlockPos()
        {
            final var pos = context.getSource().getPosition();
            // Coordinates are floored: a source at (10.7, 64.0, -3.2) gives block (10, 64, -4).
            return BlockPos.containing(pos.x, pos.y, pos.z);
        }

        public <V> V getArgument(final String name, final Class<V> type) { return context.getArgument(name, type); }

        public void sendMessage(final String message) { sendMessage(Component.literal(message)); }

        public void sendMessage(final Component message) { context.getSource().sendSuccess(() -> message, false); }

        public void sendMessage(final Msg message) { sendMessage(message.toComponent()); }

        /**
         * What the player running the command looks at, within reach; empty for a non-player source or a miss.
         */
        public Optional<BlockHitResult> rayTraceBlockBeingLookedAt(final boolean pickFluids)
        {
            final Entity entity = getSource().getEntity();
            // Consoles, command blocks and non-player entities have no view to trace from.
            if (!(entity instanceof Player)) return Optional.empty();
            final Vec3 eye = entity.getEyePosition(1.0F);
            // The end point lies REACH (5) blocks from the eyes along the view direction, using
            // positions at partial tick 1.
            final Vec3 to = eye.add(entity.getViewVector(1.0F).scale(REACH));
            // OUTLINE uses each block's outline shape; with Fluid.ANY the trace also stops at
            // source and flowing fluid blocks.
            final BlockHitResult hit = entity.level().clip(new ClipContext(eye, to, ClipContext.Block.OUTLINE,
                pickFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, entity));
            // A trace that hits nothing has type MISS, which becomes empty here.
            return hit.getType() == HitResult.Type.BLOCK ? Optional.of(hit) : Optional.empty();
        }

        /**
         * The block looked at: its id, and with verbose its state's values, and where it is.
         */
        public Optional<Pair<BlockPos, Msg>> getTargetBlockInfo(final boolean verbose)
        {
            return rayTraceBlockBeingLookedAt(false).map(hit ->
            {
                final BlockPos pos = hit.getBlockPos();
                final UnitId id = UnitId.from(getLevel().getBlockState(pos));
                // Without verbose, the id is passed through withMetaData("") before it is printed.
                final String name = verbose ? id.toString() : id.withMetaData("").toString();
                return Pair.of(pos, Msg.of(name + " at " + pos.toShortString()));
            });
        }

        /**
         * The block entity looked at: its type, and the saved values whose names the filter accepts (with
         * verbose, all of them).
         */
        public Optional<Pair<BlockPos, Msg>> getTargetTileInfo(final Predicate<String> filter, final boolean verbose)
        {
            // Empty both when nothing is hit and when the hit block has no block entity.
            return rayTraceBlockBeingLookedAt(false).flatMap(hit -> Optional.ofNullable(getLevel().getBlockEntity(hit.getBlockPos()))).map(tile ->
            {
                final CompoundTag tag = tile.saveWithoutMetadata();
                // Keys are sorted so the listing is stable, and an empty selection prints "{}".
                final String values = tag.getAllKeys().stream().filter(key -> verbose || filter.test(key)).sorted()
                    .map(key -> key + "=" + tag.get(key)).collect(Collectors.joining(", ", "{", "}"));
                return Pair.of(tile.getBlockPos(), Msg.of(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(tile.getType()) + " " + values));
            });
        }
        /**
         * The entity looked at within reach (the nearest the view line meets): its type, and its saved values
         * whose names the filter accepts (all with verbose, none without a filter); with withPos where it is.
         */
        public Optional<Pair<Entity, Msg>> getTargetEntityInfo(final boolean verbose, final boolean withPos, final Optional<Predicate<String>> filter)
        {
            final Entity viewer = getSource().getEntity();
            if (!(viewer instanceof Player)) return Optional.empty();
            final Vec3 eye = viewer.getEyePosition(1.0F);
            final Vec3 view = viewer.getViewVector(1.0F);
            // Samples the view line every 0.25 blocks from the eyes out to REACH, which makes 21
            // points. It stops at the first point inside some entity's box, so the nearest entity
            // along the line wins at that resolution. Blocks in between are not checked.
            for (double d = 0; d <= REACH; d += 0.25)
            {
                final Vec3 at = eye.add(view.scale(d));
                // The search box is the viewer's own box grown by REACH on every side, which holds
                // every sampled point; the viewer itself is excluded.
                final Optional<Entity> hit = viewer.level().getEntitiesOfClass(Entity.class, viewer.getBoundingBox().inflate(REACH), e -> e != viewer)
                    .stream().filter(e -> e.getBoundingBox().contains(at)).findFirst();
                if (hit.isPresent())
                {
                    final Entity entity = hit.get();
                    final CompoundTag tag = entity.saveWithoutId(new CompoundTag());
                    // With no filter and verbose off, the values print as "{}".
                    final String values = tag.getAllKeys().stream().filter(key -> verbose || filter.map(f -> f.test(key)).orElse(false)).sorted()
                        .map(key -> key + "=" + tag.get(key)).collect(Collectors.joining(", ", "{", "}"));
                    final String where = withPos ? " at " + entity.blockPosition().toShortString() : "";
                    return Optional.of(Pair.of(entity, Msg.of(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + where + " " + values)));
                }
            }
            return Optional.empty();
        }

        /**
         * The fluid looked at: its id, and with verbose its tags, and where it is.
         */
        public Optional<Pair<BlockPos, Msg>> getTargetFluidInfo(final boolean verbose)
        {
            // A fluid-picking trace can still stop at a solid block, so hits whose position holds
            // no fluid are dropped.
            return rayTraceBlockBeingLookedAt(true).map(BlockHitResult::getBlockPos).filter(pos -> !getLevel().getFluidState(pos).isEmpty()).map(pos ->
            {
                final net.minecraft.world.level.material.Fluid fluid = getLevel().getFluidState(pos).getType();
                // The tags print as a bracketed list of "#namespace:path" entries.
                final String tags = verbose ? " " + fluid.builtInRegistryHolder().tags().map(t -> "#" + t.location()).toList() : "";
                return Pair.of(pos, Msg.of(BuiltInRegistries.FLUID.getKey(fluid) + tags + " at " + pos.toShortString()));
            });
        }

        /**
         * The item in the player's hand: its id, and with verbose its tags.
         */
        public Optional<Pair<net.minecraft.world.item.Item, Msg>> getHeldItemInfo(final net.minecraft.world.InteractionHand hand, final boolean verbose)
        {
            // Non-player sources and an empty hand both give empty.
            if (!(getSource().getEntity() instanceof Player player) || player.getItemInHand(hand).isEmpty()) return Optional.empty();
            final net.minecraft.world.item.Item item = player.getItemInHand(hand).getItem();
            final String tags = verbose ? " " + BuiltInRegistries.ITEM.getTags(item).map(t -> "#" + t.location()).toList() : "";
            return Optional.of(Pair.of(item, Msg.of(BuiltInRegistries.ITEM.getKey(item) + tags)));
        }
    }

    /** How far a player reaches to the block the command is about. */
    private static final double REACH = 5.0;

    //==================================================================================================================
    // Messages.

    /**
     * A chat message of a command's reply.
     */
    public static class Msg
    {
        private final MutableComponent text;

        private Msg(final MutableComponent text) { this.text = text; }

        public static Msg of(final String text) { return new Msg(Component.literal(text)); }

        public static Msg error(final String text) { return new Msg(Component.literal(text).withStyle(ChatFormatting.RED)); }

        /**
         * An emitter found at a block: the block's title, the emitter's settings and whether it is active.
         */
        public static Msg emitter(final String title, final IEmitter emitter, final boolean active)
        {
            // The emitter's text comes from its toString, and the state suffix is green when
            // active and gray otherwise.
            return new Msg(Component.literal(title + ": ").append(Component.literal(String.valueOf(emitter)))
                .append(Component.literal(active ? " (active)" : " (inactive)").withStyle(active ? ChatFormatting.GREEN : ChatFormatting.GRAY)));
        }

        /**
         * The text in the color (kept in the message's text, so a message joined into a string stays colored).
         */
        public static Msg colored(final String text, final net.minecraft.network.chat.TextColor color)
        {
            // Only the legacy named colors can match; formats such as BOLD have no color and so
            // never equal the argument.
            for (final ChatFormatting format : ChatFormatting.values())
                if (color.equals(net.minecraft.network.chat.TextColor.fromLegacyFormat(format))) return of(format + text + ChatFormatting.RESET);
            return of(text);
        }

        public static Msg bool(final boolean value)
        {
            // true shows in green and false in red.
            return colored(String.valueOf(value), net.minecraft.network.chat.TextColor.fromLegacyFormat(value ? ChatFormatting.GREEN : ChatFormatting.RED));
        }

        /**
         * "title: id", the title in the color.
         */
        public static Msg unit(final String title, final net.minecraft.network.chat.TextColor color, final UnitId id)
        {
            // The colored title is joined in as a string through Msg.toString, which keeps its
            // color codes; the id part stays uncolored.
            return of(colored(title + ": ", color) + id.toString());
        }

        public Component toComponent() { return text; }

        @Override
        public String toString() { return text.getString(); }
    }
}
