// Stand-in for brigadier's LiteralArgumentBuilder: builds a literal (fixed word) node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>>
{
    private final String literal;

    protected LiteralArgumentBuilder(final String literal)
    {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(final String name)
    {
        return new LiteralArgumentBuilder<>(name);
    }

    public String getLiteral()
    {
        return literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis()
    {
        return this;
    }

    @Override
    public LiteralCommandNode<S> build()
    {
        // The node gets no redirect, modifier or fork, which brigadier's builder passes on.
        return withChildren(new LiteralCommandNode<>(literal, getCommand(), getRequirement()));
    }
}
