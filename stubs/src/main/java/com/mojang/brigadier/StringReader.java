// Stand-in for brigadier's StringReader: reads a command line piece by piece.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader
{
    private static final SimpleCommandExceptionType EXPECTED_INT = new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));
    private static final SimpleCommandExceptionType EXPECTED_DOUBLE = new SimpleCommandExceptionType(new LiteralMessage("Expected double"));
    private static final SimpleCommandExceptionType EXPECTED_QUOTE = new SimpleCommandExceptionType(new LiteralMessage("Expected quote to start a string"));
    private static final SimpleCommandExceptionType UNCLOSED_QUOTE = new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));

    private final String string;
    private int cursor;

    public StringReader(final String string)
    {
        this.string = string;
    }

    public StringReader(final StringReader other)
    {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(final int cursor) { this.cursor = cursor; }

    public int getTotalLength() { return string.length(); }

    public String getRemaining() { return string.substring(cursor); }

    public boolean canRead(final int length) { return cursor + length <= string.length(); }

    public boolean canRead() { return canRead(1); }

    public char peek() { return string.charAt(cursor); }

    public char peek(final int offset) { return string.charAt(cursor + offset); }

    public char read() { return string.charAt(cursor++); }

    public void skip() { cursor++; }

    public void skipWhitespace()
    {
        while (canRead() && Character.isWhitespace(peek())) skip();
    }

    public static boolean isAllowedNumber(final char c)
    {
        return c >= '0' && c <= '9' || c == '.' || c == '-';
    }

    public static boolean isAllowedInUnquotedString(final char c)
    {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
            || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public int readInt() throws CommandSyntaxException
    {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        try
        {
            return Integer.parseInt(string.substring(start, cursor));
        }
        catch (NumberFormatException e)
        {
            // Text that will not parse, such as "1.5" or "99999999999", gets the same error as no
            // digits here; brigadier reports an invalid integer naming the text.
            cursor = start;
            throw EXPECTED_INT.createWithContext(this);
        }
    }

    public double readDouble() throws CommandSyntaxException
    {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        try
        {
            return Double.parseDouble(string.substring(start, cursor));
        }
        catch (NumberFormatException e)
        {
            // Same here: brigadier tells an empty number from an invalid one.
            cursor = start;
            throw EXPECTED_DOUBLE.createWithContext(this);
        }
    }

    public String readUnquotedString()
    {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException
    {
        if (!canRead()) return "";
        char quote = peek();
        if (quote != '"' && quote != '\'') throw EXPECTED_QUOTE.createWithContext(this);
        skip();
        StringBuilder result = new StringBuilder();
        boolean escaped = false;
        while (canRead())
        {
            char c = read();
            if (escaped)
            {
                // Any escaped character is kept in this stub, so 'a\b' reads as "ab"; brigadier
                // keeps only an escaped quote or backslash and throws on any other.
                result.append(c);
                escaped = false;
            }
            else if (c == '\\') escaped = true;
            else if (c == quote) return result.toString();
            else result.append(c);
        }
        throw UNCLOSED_QUOTE.createWithContext(this);
    }

    public String readString() throws CommandSyntaxException
    {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }

    public void expect(final char c) throws CommandSyntaxException
    {
        if (!canRead() || peek() != c)
        {
            throw new SimpleCommandExceptionType(new LiteralMessage("Expected '" + c + "'")).createWithContext(this);
        }
        skip();
    }
}
