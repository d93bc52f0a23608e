// Stand-in for Minecraft's MinMaxBounds: a range with an optional lower and upper end, written "a..b", "a..", "..b"
// or "a".
package net.minecraft.advancements.predicates;

import java.util.Optional;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;

public interface MinMaxBounds
{
    record Ints(Optional<Integer> min, Optional<Integer> max) implements MinMaxBounds
    {
        public static final Ints ANY = new Ints(Optional.empty(), Optional.empty());
        private static final SimpleCommandExceptionType ERROR_SWAPPED = new SimpleCommandExceptionType(new LiteralMessage("Min cannot be bigger than max"));
        private static final SimpleCommandExceptionType ERROR_EMPTY = new SimpleCommandExceptionType(new LiteralMessage("Expected value or range of values"));

        public static Ints between(final int min, final int max) { return new Ints(Optional.of(min), Optional.of(max)); }

        public static Ints fromReader(final StringReader reader) throws CommandSyntaxException
        {
            final int start = reader.getCursor();
            final Optional<Integer> min = readNumber(reader);
            Optional<Integer> max = min;
            if (reader.canRead(2) && reader.peek() == '.' && reader.peek(1) == '.')
            {
                reader.skip();
                reader.skip();
                max = readNumber(reader);
            }
            if (min.isEmpty() && max.isEmpty())
            {
                reader.setCursor(start);
                throw ERROR_EMPTY.createWithContext(reader);
            }
            if (min.isPresent() && max.isPresent() && min.get() > max.get())
            {
                reader.setCursor(start);
                throw ERROR_SWAPPED.createWithContext(reader);
            }
            return new Ints(min, max);
        }

        private static Optional<Integer> readNumber(final StringReader reader) throws CommandSyntaxException
        {
            final int start = reader.getCursor();
            while (reader.canRead() && (Character.isDigit(reader.peek()) || reader.peek() == '-')) reader.skip();
            final String number = reader.getString().substring(start, reader.getCursor());
            // Text such as "-" or "1-2" makes Integer.parseInt throw NumberFormatException
            // uncaught here. Minecraft reports a malformed number as a CommandSyntaxException
            // instead.
            return number.isEmpty() ? Optional.empty() : Optional.of(Integer.parseInt(number));
        }
    }
}
