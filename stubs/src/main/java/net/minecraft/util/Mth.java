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

    public static float square(final float value) { return value * value; }

    public static float sqrt(final float value) { return (float) Math.sqrt(value); }

    /** A seed mixed from a position's coordinates. */
    public static long getSeed(final int x, final int y, final int z)
    {
        long seed = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        seed = seed * seed * 42317861L + seed * 11L;
        return seed >> 16;
    }

    public static long m_14057_(final net.minecraft.core.Vec3i pos) { return getSeed(pos.getX(), pos.getY(), pos.getZ()); }

    public static int m_144944_(final int value) { return square(value); }

    public static final float PI = (float) Math.PI;

    public static float frac(final float value) { return value - (float) Math.floor(value); }

    public static float m_14116_(final float value) { return sqrt(value); }
}
