package com.dranonor.minecraft.forge.math;

import net.minecraft.world.phys.AABB;

/**
 * Geometry helpers on game types.
 */
public final class GameMath
{
    private GameMath()
    {
    }

    public static Vect3d getBBCenter(final AABB box)
    {
        return Vect3d.from((box.minX + box.maxX) / 2, (box.minY + box.maxY) / 2, (box.minZ + box.maxZ) / 2);
    }

    /**
     * The angle of the point (x, y) from the x axis, in degrees (-180..180].
     */
    public static double arcTan(final double y, final double x)
    {
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Rounds to a power of ten: decimalExp -2 rounds to hundredths, 1 to tens.
     */
    public static float roundTo(final float value, final int decimalExp)
    {
        final double unit = Math.pow(10, decimalExp);
        return (float) (Math.round(value / unit) * unit);
    }
}
