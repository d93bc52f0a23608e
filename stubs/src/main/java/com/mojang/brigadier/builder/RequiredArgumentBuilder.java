// Stand-in for brigadier's RequiredArgumentBuilder: builds a named, typed argument node.
package com.mojang.brigadier.builder;

import javax.annotation.Nullable;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.ArgumentCommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>
{
    private final String name;
    private final ArgumentType<T> type;
    @Nullable
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(final String name, final ArgumentType<T> type)
    {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(final String name, final ArgumentType<T> type)
    {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(@Nullable final SuggestionProvider<S> provider)
    {
        this.suggestionsProvider = provider;
        return this;
    }

    @Nullable
    public SuggestionProvider<S> getSuggestionsProvider()
    {
        return suggestionsProvider;
    }

    public String getName()
    {
        return name;
    }

    public ArgumentType<T> getType()
    {
        return type;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis()
    {
        return this;
    }

    @Override
    public ArgumentCommandNode<S, T> build()
    {
        // The node gets no redirect, redirect modifier or fork, which brigadier's builder passes
        // to ArgumentCommandNode along with these.
        return withChildren(new ArgumentCommandNode<>(name, type, getCommand(), getRequirement(), suggestionsProvider));
    }
}
