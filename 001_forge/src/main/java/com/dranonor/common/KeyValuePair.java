package com.dranonor.common;

/**
 * A key with a value, written "key=value" (as an NBT identity tag in configs). The value may be
 * empty, then it is written as the key alone.
 */
public record KeyValuePair(String key, String value)
{
    public static final String DELIMITER = "=";
    public static final KeyValuePair EMPTY = new KeyValuePair("", "");

    /**
     * Splits at the first "=", so the value may hold more of them; key and value are trimmed.
     * Null or blank text gives EMPTY; text without "=" is a key with an empty value.
     */
    public static KeyValuePair parse(final String string)
    {
        if (string == null || string.isBlank()) return EMPTY;
        final int index = string.indexOf(DELIMITER);
        if (index < 0) return new KeyValuePair(string.trim(), "");
        return new KeyValuePair(string.substring(0, index).trim(), string.substring(index + 1).trim());
    }

    /**
     * The inverse of {@link #parse(String)}.
     */
    @Override
    public String toString()
    {
        return value.isEmpty() ? key : key + DELIMITER + value;
    }
}
