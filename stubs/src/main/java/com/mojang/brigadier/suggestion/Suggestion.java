// Stand-in for brigadier's Suggestion: one completion of the line.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public class Suggestion
{
    private final StringRange range;
    private final String text;

    public Suggestion(final StringRange range, final String text)
    {
        this.range = range;
        this.text = text;
    }

    public StringRange getRange() { return range; }

    public String getText() { return text; }

    /**
     * Only the text; brigadier's adds range and tooltip.
     */
    @Override
    public String toString() { return text; }
}
