/*
 * Joins name parts with a fixed delimiter after formatting each part. Three shared joiners do
 * this: one with dots, one with underscores, and one with spaces that capitalizes each part.
 * Joiners are immutable and are created only here, so callers reuse these instances.
 */
package com.dranonor.minecraft.forge.data;

import java.util.Arrays;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Joiners of name parts: config categories ("a.b"), registry names ("a_b") and display names ("A B").
 */
public final class Names
{
    private static final Joiner DOTTED = new Joiner(".", UnaryOperator.identity());
    private static final Joiner REGISTRY = new Joiner("_", UnaryOperator.identity());
    private static final Joiner LOCALIZED = new Joiner(" ", Names::capitalize);

    private Names()
    {
    }

    public static Joiner dotted()
    {
        return DOTTED;
    }

    public static Joiner registry()
    {
        return REGISTRY;
    }

    /**
     * Display names: every part starts with a capital letter.
     */
    public static Joiner localized()
    {
        return LOCALIZED;
    }

    private static String capitalize(final String part)
    {
        // Only the first character changes: "iron ore" becomes "Iron ore", and "" stays "".
        return part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1);
    }

    //==================================================================================================================

    public static final class Joiner
    {
        private final String delimiter;
        private final UnaryOperator<String> partFormat;

        private Joiner(final String delimiter, final UnaryOperator<String> partFormat)
        {
            this.delimiter = delimiter;
            this.partFormat = partFormat;
        }

        /**
         * Empty parts are left out, so no delimiter is doubled.
         */
        public String join(final String... parts)
        {
            return join(Arrays.asList(parts));
        }

        public String join(final Iterable<String> parts)
        {
            // Null and empty parts are dropped before formatting, so localized().join("iron", "",
            // "ore") gives "Iron Ore" and an empty input gives "".
            return StreamSupport.stream(parts.spliterator(), false)
                    .filter(part -> part != null && !part.isEmpty())
                    .map(partFormat)
                    .collect(Collectors.joining(delimiter));
        }
    }
}
