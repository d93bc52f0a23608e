// Stand-in for Minecraft's Mth: small numeric helpers.
package net.minecraft.util;

public final class Mth
{
    private Mth() {}

    public static int floor(final double value) { return (int) Math.floor(value); }

    public static float clamp(final float value, final float min, final float max) { return value < min ? min : Math.min(value, max); }

    /** The same angle in degrees, within -180 (excluded) to 180. */
    public static float wrapDegrees(final float degrees)
    {
        float wrapped = degrees % 360.0F;
        if(wrapped >= 180.0F) wrapped -= 360.0F;
        if(wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    public static float abs(final float value) { return Math.abs(value); }

    public static float m_14154_(final float value) { return abs(value); }

    public static int ceil(final float value) { return (int) Math.ceil(value); }

    public static int m_14167_(final float value) { return ceil(value); }

    public static int square(final int value) { return value * value; }

    public static int m_144944_(final int value) { return square(value); }
}
