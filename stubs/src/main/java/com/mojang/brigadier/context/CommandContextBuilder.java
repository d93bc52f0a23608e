// Stand-in for brigadier's CommandContextBuilder: collects the nodes and arguments while a line is parsed.
package com.mojang.brigadier.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContextBuilder<S>
{
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<CommandNode<S>> nodes = new ArrayList<>();
    private final S source;
    @Nullable
    private Command<S> command;

    public CommandContextBuilder(final S source)
    {
        this.source = source;
    }

    public S getSource() { return source; }

    public List<CommandNode<S>> getNodes() { return nodes; }

    @Nullable
    public Command<S> getCommand() { return command; }

    public CommandContextBuilder<S> withArgument(final String name, final ParsedArgument<S, ?> argument)
    {
        arguments.put(name, argument);
        return this;
    }

    public CommandContextBuilder<S> withNode(final CommandNode<S> node)
    {
        nodes.add(node);
        return this;
    }

    public CommandContextBuilder<S> withCommand(@Nullable final Command<S> command)
    {
        this.command = command;
        return this;
    }

    public CommandContextBuilder<S> copy()
    {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source);
        copy.command = command;
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        return copy;
    }

    public CommandContext<S> build()
    {
        // Brigadier's build takes the input and passes command, nodes, range and child; here the
        // context gets only the source and an unmodifiable copy of the arguments.
        return new CommandContext<>(source, Map.copyOf(arguments));
    }
}
