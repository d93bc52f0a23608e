// Stand-in for brigadier's DynamicCommandExceptionType: an error whose message is made from one argument.
package com.mojang.brigadier.exceptions;

import java.util.function.Function;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class DynamicCommandExceptionType implements CommandExceptionType
{
    private final Function<Object, Message> function;

    public DynamicCommandExceptionType(final Function<Object, Message> function)
    {
        this.function = function;
    }

    public CommandSyntaxException create(final Object arg)
    {
        return new CommandSyntaxException(this, function.apply(arg));
    }

    public CommandSyntaxException createWithContext(final StringReader reader, final Object arg)
    {
        return new CommandSyntaxException(this, function.apply(arg), reader.getString(), reader.getCursor());
    }
}
