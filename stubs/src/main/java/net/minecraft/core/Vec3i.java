// Stand-in for Minecraft's Vec3i: an integer vector; only the members the mods call.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i>
{
    // Not final only so that BlockPos.MutableBlockPos can move; every other vector stays as built.
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(final int x, final int y, final int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int get(final Direction.Axis axis) { return axis == Direction.Axis.X ? getX() : axis == Direction.Axis.Y ? getY() : getZ(); }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public int m_123341_() { return getX(); }

    public int m_123342_() { return getY(); }

    public int m_123343_() { return getZ(); }

    public double distSqr(final Vec3i other)
    {
        final double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_123331_(final Vec3i other) { return distSqr(other); }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public int compareTo(final Vec3i o)
    {
        if(y != o.y) return Integer.compare(y, o.y);
        if(z != o.z) return Integer.compare(z, o.z);
        return Integer.compare(x, o.x);
    }

    /** "x, y, z", as shown to players. */
    public String toShortString() { return x + ", " + y + ", " + z; }

    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }

    /** Squared distance from the block's center to the point. */
    public double distToCenterSqr(final double x, final double y, final double z)
    {
        final double dx = getX() + 0.5 - x, dy = getY() + 0.5 - y, dz = getZ() + 0.5 - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
