// Stand-in for brigadier's LiteralMessage: a fixed text Message.
package com.mojang.brigadier;

public class LiteralMessage implements Message
{
    private final String string;

    public LiteralMessage(final String string)
    {
        this.string = string;
    }

    @Override
    public String getString()
    {
        return string;
    }

    @Override
    public String toString()
    {
        return string;
    }
}
