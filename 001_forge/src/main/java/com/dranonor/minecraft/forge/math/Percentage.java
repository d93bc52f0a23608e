package com.dranonor.minecraft.forge.math;

/**
 * Immutable percentage value: 100 is the whole.
 */
public class Percentage
{
    public static final Percentage ZERO = new Percentage(0);

    protected final float value;

    public Percentage(final float value)
    {
        this.value = value;
    }

    /**
     * How much part is of total, e.g. 180 of 300 gives 60%.
     */
    public static Percentage from(final double part, final double total)
    {
        return new Percentage((float) (part * 100 / total));
    }

    public static Percentage value(final float value)
    {
        return new Percentage(value);
    }

    /**
     * The part of the whole, e.g. 5% gives 0.05.
     */
    public float toFraction()
    {
        return value / 100;
    }

    public float getValue()
    {
        return value;
    }

    /** Reads "12.5%" (or "12.5"). */
    public static Percentage parse(final String text)
    {
        final String value = text.trim();
        return new Percentage(Float.parseFloat(value.endsWith("%") ? value.substring(0, value.length() - 1).trim() : value));
    }

    /** True with this chance: always at 100% or more, never at 0% or less. */
    public boolean takeChance(final java.util.Random random)
    {
        return random.nextFloat() * 100 < value;
    }

    public boolean takeChance()
    {
        return takeChance(java.util.concurrent.ThreadLocalRandom.current());
    }

    public boolean isGreaterThan(final Percentage other)
    {
        return value > other.value;
    }

    public boolean isGreaterOrEqualTo(final Percentage other)
    {
        return value >= other.value;
    }

    @Override
    public String toString()
    {
        return value + "%";
    }
}
