package com.dranonor.minecraft.forge.configs;

/**
 * An immutable colour: alpha, red, green and blue channels of 0..255, packed as 0xAARRGGBB.
 */
public final class ColorARGB
{
    private final int argb;

    private ColorARGB(final int argb)
    {
        this.argb = argb;
    }

    public static ColorARGB from(final int argb)
    {
        return new ColorARGB(argb);
    }

    public int getARGB()
    {
        return argb;
    }

    public Channel getAlpha()
    {
        return Channel.from(argb >>> 24);
    }

    public Channel getRed()
    {
        return Channel.from(argb >> 16 & 0xFF);
    }

    public Channel getGreen()
    {
        return Channel.from(argb >> 8 & 0xFF);
    }

    public Channel getBlue()
    {
        return Channel.from(argb & 0xFF);
    }

    @Override
    public boolean equals(final Object other)
    {
        return other instanceof ColorARGB color && color.argb == argb;
    }

    @Override
    public int hashCode()
    {
        return argb;
    }

    @Override
    public String toString()
    {
        return String.format("0x%08X", argb);
    }

    //==================================================================================================================
    // Channel.

    /**
     * One channel of a colour, 0..255.
     */
    public static final class Channel
    {
        public final int value;

        private Channel(final int value)
        {
            this.value = value;
        }

        /**
         * Values outside 0..255 are clamped.
         */
        public static Channel from(final int value)
        {
            return new Channel(Math.max(0, Math.min(255, value)));
        }

        public float toFloat()
        {
            return value / 255.0F;
        }
    }
}
