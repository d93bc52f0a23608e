package com.dranonor.minecraft.forge.configs;

/**
 * An immutable colour: alpha, red, green and blue channels of 0..255, packed as 0xAARRGGBB.
 */
public final class ColorARGB
{
    /** Opaque white: a tint that leaves the colours as they are. */
    public static final ColorARGB DEFAULT = from(0xFFFFFFFF);

    private final int argb;

    private ColorARGB(final int argb)
    {
        this.argb = argb;
    }

    public static ColorARGB from(final int argb)
    {
        return new ColorARGB(argb);
    }

    public static ColorARGB from(final java.awt.Color color)
    {
        return from(color.getRGB());
    }

    /**
     * The same colour with another alpha channel.
     */
    public ColorARGB withAlpha(final Channel alpha)
    {
        return from(alpha.value << 24 | argb & 0xFFFFFF);
    }

    public boolean isCompletelyTransparent()
    {
        return getAlpha().value == 0;
    }

    /**
     * "AARRGGBB", or "RRGGBB" for an opaque colour, with an optional "#" or "0x" before it.
     * @throws NumberFormatException for any other text
     */
    public static ColorARGB parse(final String text)
    {
        String hex = text.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        else if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
        if (hex.length() != 6 && hex.length() != 8) throw new NumberFormatException("Not a colour: " + text);
        final int value = Integer.parseUnsignedInt(hex, 16);
        return from(hex.length() == 6 ? 0xFF000000 | value : value);
    }

    /**
     * The text parse reads back: "0xAARRGGBB".
     */
    public String getHexARGB()
    {
        return String.format("0x%08X", argb);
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

    public boolean isOpaque()
    {
        return getAlpha().value == 255;
    }

    /**
     * The same colour, fully opaque.
     */
    public ColorARGB maxOpaque()
    {
        return from(0xFF000000 | argb);
    }

    /**
     * Each channel moved the given part (0..1) of the way toward the target's, rounded away from this colour.
     */
    public ColorARGB approxTo(final ColorARGB target, final float part)
    {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8)
        {
            final int from = argb >>> shift & 255;
            final int to = target.argb >>> shift & 255;
            final int step = (int) Math.ceil(Math.abs(to - from) * part);
            final int channel = from < to ? Math.min(to, from + step) : Math.max(to, from - step);
            result |= channel << shift;
        }
        return from(result);
    }

    /**
     * The colours mixed channel by channel, each by its weight (weights of zero or less count nothing);
     * DEFAULT when nothing counts.
     */
    public static ColorARGB blend(final java.util.Map<ColorARGB, Integer> weights)
    {
        final long[] sums = new long[4];
        long total = 0;
        for (final java.util.Map.Entry<ColorARGB, Integer> entry : weights.entrySet())
        {
            final int weight = entry.getValue();
            if (weight <= 0) continue;
            total += weight;
            for (int i = 0; i < 4; i++) sums[i] += (long) (entry.getKey().argb >>> (i * 8) & 255) * weight;
        }
        if (total == 0) return DEFAULT;
        int result = 0;
        for (int i = 0; i < 4; i++) result |= (int) (sums[i] / total) << (i * 8);
        return from(result);
    }
}
