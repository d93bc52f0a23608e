// Stand-in for brigadier's ArgumentBuilder: builds a command node with its children, command and requirement.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>>
{
    /**
     * Children are kept in a plain list, so two added under the same name both stay, and
     * getArguments returns both; brigadier's builder holds them under a root node, which merges a
     * child into one already there with its name.
     */
    private final List<CommandNode<S>> arguments = new ArrayList<>();
    @Nullable
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    public T then(final ArgumentBuilder<S, ?> argument)
    {
        return then(argument.build());
    }

    public T then(final CommandNode<S> argument)
    {
        arguments.add(argument);
        return getThis();
    }

    public Collection<CommandNode<S>> getArguments()
    {
        return arguments;
    }

    public T executes(final Command<S> command)
    {
        this.command = command;
        return getThis();
    }

    @Nullable
    public Command<S> getCommand()
    {
        return command;
    }

    public T requires(final Predicate<S> requirement)
    {
        this.requirement = requirement;
        return getThis();
    }

    public Predicate<S> getRequirement()
    {
        return requirement;
    }

    public abstract CommandNode<S> build();

    /** Adds the built children to the node. */
    protected <N extends CommandNode<S>> N withChildren(final N node)
    {
        arguments.forEach(node::addChild);
        return node;
    }
}
