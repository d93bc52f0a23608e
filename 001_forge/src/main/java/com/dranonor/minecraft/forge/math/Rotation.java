package com.dranonor.minecraft.forge.math;

/**
 * Immutable view angles of an entity, in degrees.
 */
public class Rotation
{
    public static final Rotation ZERO = new Rotation(0, 0);

    public final float pitch;
    public final float yaw;

    public Rotation(final float pitch, final float yaw)
    {
        this.pitch = pitch;
        this.yaw = yaw;
    }

    /**
     * Linear blend from this rotation toward target: factor 0 gives this, 1 gives target.
     */
    public Rotation approx(final float factor, final Rotation target)
    {
        return new Rotation(pitch + (target.pitch - pitch) * factor, yaw + (target.yaw - yaw) * factor);
    }

    @Override
    public String toString()
    {
        return "Rotation(pitch=" + pitch + ", yaw=" + yaw + ")";
    }
}
