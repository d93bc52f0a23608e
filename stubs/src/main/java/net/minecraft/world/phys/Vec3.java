// Stand-in for Minecraft's Vec3: an immutable double vector; only the members the mods call.
package net.minecraft.world.phys;

public class Vec3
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

    @Override
    public boolean equals(final Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
