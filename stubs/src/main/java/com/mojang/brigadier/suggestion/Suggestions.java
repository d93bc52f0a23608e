// Stand-in for brigadier's Suggestions: the completions offered for a part of the line.
package com.mojang.brigadier.suggestion;

import java.util.List;

import com.mojang.brigadier.context.StringRange;

public class Suggestions
{
    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(final StringRange range, final List<Suggestion> suggestions)
    {
        this.range = range;
        this.suggestions = suggestions;
    }

    public StringRange getRange() { return range; }

    public List<Suggestion> getList() { return suggestions; }

    public boolean isEmpty() { return suggestions.isEmpty(); }
}
