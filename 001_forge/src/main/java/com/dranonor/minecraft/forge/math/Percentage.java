package com.dranonor.minecraft.forge.math;

/**
 * Immutable percentage value: 100 is the whole.
 */
public class Percentage
{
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

    public float getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return value + "%";
    }
}
