// Stand-in for brigadier's CommandDispatcher: holds the command tree, parses a line against it and runs the command
// the line reaches.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S>
{
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
        new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root;

    public CommandDispatcher()
    {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(final RootCommandNode<S> root)
    {
        this.root = root;
    }

    public RootCommandNode<S> getRoot()
    {
        return root;
    }

    public LiteralCommandNode<S> register(final LiteralArgumentBuilder<S> command)
    {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(final String input, final S source) throws CommandSyntaxException
    {
        return execute(parse(input, source));
    }

    public int execute(final StringReader input, final S source) throws CommandSyntaxException
    {
        return execute(parse(input, source));
    }

    /** Runs the command the whole line reached; otherwise throws the error met where parsing stopped. */
    public int execute(final ParseResults<S> parse) throws CommandSyntaxException
    {
        if (parse.getReader().canRead())
        {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getContext().getNodes().isEmpty()) throw UNKNOWN_COMMAND.createWithContext(parse.getReader());
            throw UNKNOWN_ARGUMENT.createWithContext(parse.getReader());
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw UNKNOWN_COMMAND.createWithContext(parse.getReader());
        // Runs the one command once for the one source; brigadier's redirects and forks are not
        // followed here.
        return command.run(parse.getContext().build());
    }

    public ParseResults<S> parse(final String command, final S source)
    {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(final StringReader command, final S source)
    {
        return parseNodes(root, command, new CommandContextBuilder<>(source));
    }

    //==================================================================================================================

    /**
     * Tries each child that may read the rest of the line; a result that reads the whole line wins, else the one
     * that read furthest.
     */
    private ParseResults<S> parseNodes(final CommandNode<S> node, final StringReader originalReader,
                                       final CommandContextBuilder<S> contextSoFar)
    {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int cursor = originalReader.getCursor();

        for (CommandNode<S> child : node.getRelevantNodes(originalReader))
        {
            if (!child.canUse(source)) continue;
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(originalReader);
            try
            {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) throw EXPECTED_SEPARATOR.createWithContext(reader);
            }
            catch (CommandSyntaxException e)
            {
                errors.put(child, e);
                reader.setCursor(cursor);
                continue;
            }
            context.withCommand(child.getCommand());
            if (reader.canRead(2))
            {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            }
            else
            {
                potentials.add(new ParseResults<>(context, reader, Map.of()));
            }
        }

        ParseResults<S> best = null;
        for (ParseResults<S> result : potentials)
        {
            if (best == null || better(result, best)) best = result;
        }
        return best != null ? best : new ParseResults<>(contextSoFar, originalReader, errors);
    }

    /**
     * Ranks results differently from brigadier: here a result counts as done only if it read the
     * whole line and holds a command, and between two not done the one whose cursor went further
     * wins (ties keep the earlier); brigadier sorts a fully read line first whether or not it has
     * a command, then a result without errors, and otherwise keeps the order the children came in.
     */
    private static <S> boolean better(final ParseResults<S> a, @Nullable final ParseResults<S> b)
    {
        boolean aDone = !a.getReader().canRead() && a.getContext().getCommand() != null;
        boolean bDone = !b.getReader().canRead() && b.getContext().getCommand() != null;
        if (aDone != bDone) return aDone;
        return a.getReader().getCursor() > b.getReader().getCursor();
    }
}
