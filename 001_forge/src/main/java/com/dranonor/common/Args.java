package com.dranonor.common;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Text helpers for toString and log lines: "name=value" pairs, joined lists and bracketed groups.
 */
public final class Args
{
    public static final String DELIMITER = ", ";

    private Args()
    {
    }

    /**
     * "name=value"
     */
    public static String get(final Object name, final Object value)
    {
        return name + "=" + value;
    }

    /**
     * The parts joined with ", ".
     */
    public static String join(final Object... parts)
    {
        return joinDelim(DELIMITER, parts);
    }

    public static String joinDelim(final String delimiter, final Object... parts)
    {
        return Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining(delimiter));
    }

    /**
     * The parts joined with ", " inside brackets, as in "Name[a=1, b=2]" after a class name.
     */
    public static String group(final Object... parts)
    {
        return "[" + join(parts) + "]";
    }
}
