// Stand-in for Minecraft's ResourceLocationArgument: an id such as "minecraft:stone" (the namespace may be left out).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation>
{
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

    public static ResourceLocationArgument id()
    {
        return new ResourceLocationArgument();
    }

    public static ResourceLocation getId(final CommandContext<?> context, final String name)
    {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(final StringReader reader) throws CommandSyntaxException
    {
        return read(reader);
    }

    /** Reads the characters an id may hold: a-z, 0-9, _ - . / and one ':'. */
    public static ResourceLocation read(final StringReader reader) throws CommandSyntaxException
    {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowed(reader.peek())) reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        // An empty id is rejected in this stub; Minecraft's reader accepts it as an empty path in
        // the minecraft namespace.
        if (text.isEmpty() || text.indexOf(':') != text.lastIndexOf(':'))
        {
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
        return new ResourceLocation(text);
    }

    private static boolean isAllowed(final char c)
    {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == '/' || c == ':';
    }
}
