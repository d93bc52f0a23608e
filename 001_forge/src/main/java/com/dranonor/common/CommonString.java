package com.dranonor.common;

/**
 * Small string helpers for messages.
 */
public final class CommonString
{
    private CommonString()
    {
    }

    public static String quoted(final String string)
    {
        return "'" + string + "'";
    }

    public static String doubleQuoted(final String string)
    {
        return "\"" + string + "\"";
    }

    /**
     * "gems" gives "Gems"; the rest of the string is kept as it is.
     */
    public static String capitalizeFirstChar(final String string)
    {
        if (string == null || string.isEmpty()) return string;
        return Character.toUpperCase(string.charAt(0)) + string.substring(1);
    }
}
