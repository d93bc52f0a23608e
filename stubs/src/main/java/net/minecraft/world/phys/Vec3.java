// Stand-in for Minecraft's Vec3: an immutable double vector; only the members the mods call.
package net.minecraft.world.phys;

public class Vec3 implements net.minecraft.core.Position
{
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(final double x, final double y, final double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(final net.minecraft.core.Vec3i pos) { return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5); }

    @Override
    public double x() { return x; }

    @Override
    public double y() { return y; }

    @Override
    public double z() { return z; }

    public Vec3 add(final Vec3 v) { return new Vec3(x + v.x, y + v.y, z + v.z); }

    public Vec3 m_82549_(final Vec3 v) { return add(v); }

    public Vec3 subtract(final Vec3 v) { return new Vec3(x - v.x, y - v.y, z - v.z); }

    public Vec3 scale(final double factor) { return new Vec3(x * factor, y * factor, z * factor); }

    public Vec3 m_82490_(final double factor) { return scale(factor); }

    public double distanceToSqr(final Vec3 v)
    {
        final double dx = v.x - x, dy = v.y - y, dz = v.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_82557_(final Vec3 v) { return distanceToSqr(v); }

    public double get(final net.minecraft.core.Direction.Axis axis)
    {
        return switch(axis) { case X -> x; case Y -> y; case Z -> z; };
    }

    /**
     * Parts are compared with ==, so 0.0 equals -0.0 and a NaN part never equals itself, unlike
     * Minecraft's Vec3, which compares each part with Double.compare.
     */
    @Override
    public boolean equals(final Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }

    public double distanceTo(final Vec3 v) { return Math.sqrt(distanceToSqr(v)); }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    /** The color's red, green and blue as 0..1. */
    public static Vec3 fromRGB24(final int rgb) { return new Vec3((rgb >> 16 & 255) / 255.0, (rgb >> 8 & 255) / 255.0, (rgb & 255) / 255.0); }

    public org.joml.Vector3f toVector3f() { return new org.joml.Vector3f((float) x, (float) y, (float) z); }

    public Vec3 add(final double dx, final double dy, final double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 subtract(final double dx, final double dy, final double dz) { return new Vec3(x - dx, y - dy, z - dz); }
}
