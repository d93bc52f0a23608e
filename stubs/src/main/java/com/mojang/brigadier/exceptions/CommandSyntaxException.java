// Stand-in for brigadier's CommandSyntaxException: a command line that can't be parsed or run, with where it failed.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import javax.annotation.Nullable;

public class CommandSyntaxException extends Exception
{
    private final CommandExceptionType type;
    private final Message message;
    @Nullable
    private final String input;
    private final int cursor;

    public CommandSyntaxException(final CommandExceptionType type, final Message message)
    {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(final CommandExceptionType type, final Message message, @Nullable final String input, final int cursor)
    {
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage()
    {
        String text = message.getString();
        // Shows all the input before the cursor; brigadier shows at most its last ten characters,
        // after "..." when cut.
        return input == null || cursor < 0 ? text : text + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
    }

    public Message getRawMessage() { return message; }

    public CommandExceptionType getType() { return type; }

    @Nullable
    public String getInput() { return input; }

    public int getCursor() { return cursor; }
}
