package com.dranonor.minecraft.forge.math;

/**
 * Immutable percentage value: 100 is the whole.
 */
public class Percentage implements Comparable<Percentage>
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

    public static final Percentage HUNDRED = new Percentage(100);

    /**
     * How full something is, by thirds: each grade starts at its threshold (a percentage value).
     */
    public enum Grade
    {
        LOW(0, net.minecraft.ChatFormatting.GREEN),
        MEDIUM(100 / 3F, net.minecraft.ChatFormatting.YELLOW),
        HIGH(200 / 3F, net.minecraft.ChatFormatting.RED);

        public final float threshold;
        public final net.minecraft.ChatFormatting color;

        Grade(final float threshold, final net.minecraft.ChatFormatting color)
        {
            this.threshold = threshold;
            this.color = color;
        }
    }

    /**
     * The percentage of a fraction, e.g. 0.25 gives 25%.
     */
    public static Percentage from(final double fraction)
    {
        return new Percentage((float) (fraction * 100));
    }

    /**
     * The highest grade whose threshold the value reaches (LOW below zero too).
     */
    public Grade getGrade()
    {
        Grade grade = Grade.LOW;
        for (final Grade g : Grade.values()) if (value >= g.threshold) grade = g;
        return grade;
    }

    public boolean isLessOrEqualTo(final Percentage other)
    {
        return value <= other.value;
    }

    public Percentage multiply(final float factor)
    {
        return new Percentage(value * factor);
    }

    /**
     * The value in its grade's color, for chat and tooltips.
     */
    public String toColoredText()
    {
        return getGrade().color + toString() + net.minecraft.ChatFormatting.RESET;
    }

    @Override
    public int compareTo(final Percentage other)
    {
        return Float.compare(value, other.value);
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof Percentage p && p.value == value;
    }

    @Override
    public int hashCode()
    {
        return Float.hashCode(value);
    }
}
