// Stand-in for brigadier's CommandNode: one node of the command tree (literal or argument) with its children.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S>
{
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    @Nullable
    private Command<S> command;

    protected CommandNode(@Nullable final Command<S> command, final Predicate<S> requirement)
    {
        this.command = command;
        this.requirement = requirement;
    }

    @Nullable
    public Command<S> getCommand() { return command; }

    public Predicate<S> getRequirement() { return requirement; }

    public boolean canUse(final S source) { return requirement.test(source); }

    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    @Nullable
    public CommandNode<S> getChild(final String name) { return children.get(name); }

    public abstract String getName();

    public abstract String getUsageText();

    /** Reads this node's part of the line into the context, or fails without moving past it. */
    public abstract void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException;

    /** A node with the name of an existing child is merged into it (its command and children added). */
    public void addChild(final CommandNode<S> node)
    {
        if (node instanceof RootCommandNode) throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child");
        CommandNode<S> child = children.get(node.getName());
        if (child != null)
        {
            if (node.getCommand() != null) child.command = node.getCommand();
            node.getChildren().forEach(child::addChild);
            return;
        }
        children.put(node.getName(), node);
        if (node instanceof LiteralCommandNode<S> literal) literals.put(node.getName(), literal);
        else if (node instanceof ArgumentCommandNode<S, ?> argument) arguments.put(node.getName(), argument);
    }

    /** The children that may read the rest of the line: the literal its next word names, else the arguments. */
    public Collection<? extends CommandNode<S>> getRelevantNodes(final StringReader input)
    {
        if (literals.isEmpty()) return arguments.values();
        int cursor = input.getCursor();
        while (input.canRead() && input.peek() != ' ') input.skip();
        String text = input.getString().substring(cursor, input.getCursor());
        input.setCursor(cursor);
        LiteralCommandNode<S> literal = literals.get(text);
        return literal != null ? List.of(literal) : arguments.values();
    }

    @Override
    public String toString()
    {
        return getUsageText();
    }
}
