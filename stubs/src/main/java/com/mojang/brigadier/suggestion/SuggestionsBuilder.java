// Stand-in for brigadier's SuggestionsBuilder: gathers the completions for the text from start on.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.context.StringRange;

public class SuggestionsBuilder
{
    private final String input;
    private final int start;
    private final String remaining;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(final String input, final int start)
    {
        this.input = input;
        this.start = start;
        this.remaining = input.substring(start);
    }

    public String getInput() { return input; }

    public int getStart() { return start; }

    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(final String text)
    {
        if (!text.equals(remaining)) result.add(new Suggestion(StringRange.between(start, input.length()), text));
        return this;
    }

    public Suggestions build()
    {
        // Keeps the order and duplicates; brigadier's build sorts, drops duplicates and gives
        // range 0..0 when empty.
        return new Suggestions(StringRange.between(start, input.length()), List.copyOf(result));
    }

    public CompletableFuture<Suggestions> buildFuture()
    {
        return CompletableFuture.completedFuture(build());
    }
}
