// Stand-in for brigadier's IntegerArgumentType: an integer within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class IntegerArgumentType implements ArgumentType<Integer>
{
    /**
     * This message names only the bound, whereas brigadier's built-in too-low error also names the
     * value read; the same holds for the too-high message below.
     */
    private static final DynamicCommandExceptionType TOO_LOW = new DynamicCommandExceptionType(
        min -> new LiteralMessage("Integer must not be less than " + min));
    private static final DynamicCommandExceptionType TOO_HIGH = new DynamicCommandExceptionType(
        max -> new LiteralMessage("Integer must not be more than " + max));

    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(final int minimum, final int maximum)
    {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }

    public static IntegerArgumentType integer(final int min) { return integer(min, Integer.MAX_VALUE); }

    public static IntegerArgumentType integer(final int min, final int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(final CommandContext<?> context, final String name)
    {
        return context.getArgument(name, int.class);
    }

    @Override
    public Integer parse(final StringReader reader) throws CommandSyntaxException
    {
        int start = reader.getCursor();
        int result = reader.readInt();
        if (result < minimum)
        {
            reader.setCursor(start);
            throw TOO_LOW.createWithContext(reader, minimum);
        }
        if (result > maximum)
        {
            reader.setCursor(start);
            throw TOO_HIGH.createWithContext(reader, maximum);
        }
        return result;
    }
}
