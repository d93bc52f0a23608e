package com.dranonor.minecraft.forge.data;

import com.dranonor.common.IntBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * The mod's server command: "/modid task [subtask] [arguments]", built on the game's command dispatcher.
 */
public class ServerCommand
{
    //==================================================================================================================
    // Types.

    public enum OpLevel
    {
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
    private final LiteralArgumentBuilder<CommandSourceStack> root;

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
        root.requires(source -> source.hasPermission(opLevel.level));
        return this;
    }

    public Task task(final String name)
    {
        final Task task = new Task(Commands.literal(name));
        root.then(task.node);
        return task;
    }

    public void register()
    {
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
            node.executes(ctx -> run(action, ctx));
            return this;
        }

        /** "task subtask" runs the action. */
        public Task executes(final Consumer<Context> action, final String subtask)
        {
            node.then(Commands.literal(subtask).executes(ctx -> run(action, ctx)));
            return this;
        }

        /** "task arg1 arg2 ..." runs the action once every argument is given. */
        public Task executes(final Consumer<Context> action, final Arg<?>... args)
        {
            ArgumentBuilder<CommandSourceStack, ?> last = null;
            for (int i = args.length - 1; i >= 0; i--)
            {
                final RequiredArgumentBuilder<CommandSourceStack, ?> arg = args[i].build();
                if (last == null) arg.executes(ctx -> run(action, ctx));
                else arg.then(last);
                last = arg;
            }
            if (last == null) return executes(action);
            node.then(last);
            return this;
        }

        private static int run(final Consumer<Context> action, final CommandContext<CommandSourceStack> ctx)
        {
            action.accept(new Context(ctx));
            return 1;
        }
    }

    public static class Arg<T>
    {
        private final String name;
        private final ArgumentType<T> type;
        private final String[] suggestions;

        private Arg(final String name, final ArgumentType<T> type, final String... suggestions)
        {
            this.name = name;
            this.type = type;
            this.suggestions = suggestions;
        }

        public static <T> Arg<T> of(final String name, final ArgumentType<T> type) { return new Arg<>(name, type); }

        public static Arg<Integer> integer(final String name, final IntBounds bounds)
        {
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
            if (suggestions.length > 0) arg.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(suggestions, builder));
            return arg;
        }
    }

    public static class Context
    {
        private final CommandContext<CommandSourceStack> context;

        Context(final CommandContext<CommandSourceStack> context) { this.context = context; }

        public CommandSourceStack getSource() { return context.getSource(); }

        public ServerLevel getLevel() { return context.getSource().getLevel(); }

        /** The block position the command runs at. */
        public BlockPos getBlockPos()
        {
            final var pos = context.getSource().getPosition();
            return BlockPos.containing(pos.x, pos.y, pos.z);
        }

        public <V> V getArgument(final String name, final Class<V> type) { return context.getArgument(name, type); }

        public void sendMessage(final String message) { sendMessage(Component.literal(message)); }

        public void sendMessage(final Component message) { context.getSource().sendSuccess(() -> message, false); }
    }
}
