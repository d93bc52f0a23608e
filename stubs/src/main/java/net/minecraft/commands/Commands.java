// Stand-in for Minecraft's Commands: the server's command dispatcher, the builders mods use, and the running of a
// command line (errors go back to the source).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands
{
    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_MODERATORS = 1;
    public static final int LEVEL_GAMEMASTERS = 2;
    public static final int LEVEL_ADMINS = 3;
    public static final int LEVEL_OWNERS = 4;

    public enum CommandSelection
    {
        ALL,
        DEDICATED,
        INTEGRATED
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(final String name)
    {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(final String name, final ArgumentType<T> type)
    {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher()
    {
        return dispatcher;
    }

    /**
     * Runs the line (a leading '/' is dropped); a parse or run error is sent to the source as a failure.
     * @return the command's result, 0 when it failed
     */
    public int performPrefixedCommand(final CommandSourceStack source, final String command)
    {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try
        {
            return dispatcher.execute(line, source);
        }
        catch (CommandSyntaxException e)
        {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
        catch (RuntimeException e)
        {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }
}
