// Stand-in for Minecraft's AABB: an axis-aligned box; only the members the mods call.
package net.minecraft.world.phys;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB
{
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(final double x1, final double y1, final double z1, final double x2, final double y2, final double z2)
    {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** The unit box of one block. */
    public AABB(final BlockPos pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }

    /** From corner to corner: the far block itself is not covered. */
    public AABB(final BlockPos from, final BlockPos to) { this(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ()); }

    public AABB move(final double dx, final double dy, final double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }

    public AABB move(final BlockPos pos) { return move(pos.getX(), pos.getY(), pos.getZ()); }

    public AABB move(final Vec3 v) { return move(v.x, v.y, v.z); }

    /** Squared distance from the point to the nearest point of the box (0 inside). */
    public double distanceToSqr(final Vec3 point)
    {
        final double dx = Math.max(Math.max(minX - point.x, point.x - maxX), 0);
        final double dy = Math.max(Math.max(minY - point.y, point.y - maxY), 0);
        final double dz = Math.max(Math.max(minZ - point.z, point.z - maxZ), 0);
        return dx * dx + dy * dy + dz * dz;
    }

    public AABB inflate(final double x, final double y, final double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }

    public AABB m_82377_(final double x, final double y, final double z) { return inflate(x, y, z); }

    public AABB inflate(final double d) { return inflate(d, d, d); }

    public AABB m_82400_(final double d) { return inflate(d); }

    /** Grows the box toward the vector's side on each axis. */
    public AABB expandTowards(final Vec3 v)
    {
        return new AABB(minX + Math.min(0, v.x), minY + Math.min(0, v.y), minZ + Math.min(0, v.z),
                maxX + Math.max(0, v.x), maxY + Math.max(0, v.y), maxZ + Math.max(0, v.z));
    }

    public AABB m_82369_(final Vec3 v) { return expandTowards(v); }

    public boolean intersects(final AABB o)
    {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(final double x, final double y, final double z) { return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ; }

    public boolean contains(final Vec3 v) { return contains(v.x, v.y, v.z); }

    public double getXsize() { return maxX - minX; }

    public double getZsize() { return maxZ - minZ; }

    public AABB setMinY(final double y) { return new AABB(minX, y, minZ, maxX, maxY, maxZ); }

    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }

    public double min(final Direction.Axis axis) { return axis == Direction.Axis.X ? minX : axis == Direction.Axis.Y ? minY : minZ; }

    public double max(final Direction.Axis axis) { return axis == Direction.Axis.X ? maxX : axis == Direction.Axis.Y ? maxY : maxZ; }

    /** Where the segment from..to first enters the box, if it does. */
    public Optional<Vec3> clip(final Vec3 from, final Vec3 to)
    {
        final Hit hit = clipFace(from, to);
        return hit == null ? Optional.empty() : Optional.of(hit.point);
    }

    public Optional<Vec3> m_82371_(final Vec3 from, final Vec3 to) { return clip(from, to); }

    /** The entry point and the face it crosses (slab method); null when the segment misses. */
    @Nullable
    Hit clipFace(final Vec3 from, final Vec3 to)
    {
        double tMin = 0, tMax = 1;
        Direction face = null;
        for(final Direction.Axis axis : Direction.Axis.values())
        {
            final double start = from.get(axis), delta = to.get(axis) - start;
            if(Math.abs(delta) < 1.0E-7)
            {
                if(start < min(axis) || start > max(axis)) return null;
                continue;
            }
            double t1 = (min(axis) - start) / delta, t2 = (max(axis) - start) / delta;
            Direction near = face(axis, false);
            if(t1 > t2)
            {
                final double t = t1; t1 = t2; t2 = t;
                near = face(axis, true);
            }
            if(t1 > tMin)
            {
                tMin = t1;
                face = near;
            }
            tMax = Math.min(tMax, t2);
            if(tMin > tMax) return null;
        }
        if(face == null) face = Direction.UP; // the segment starts inside the box
        final Vec3 point = from.add(to.subtract(from).scale(tMin));
        return new Hit(point, face, tMin);
    }

    /** The face of the box entered first when travelling along the axis, for a positive (false) or negative step. */
    private static Direction face(final Direction.Axis axis, final boolean negativeStep)
    {
        return switch(axis)
        {
            case X -> negativeStep ? Direction.EAST : Direction.WEST;
            case Y -> negativeStep ? Direction.UP : Direction.DOWN;
            case Z -> negativeStep ? Direction.SOUTH : Direction.NORTH;
        };
    }

    record Hit(Vec3 point, Direction face, double distance) {}

    /** The nearest hit on any of the boxes, placed at pos, as a block hit; null when all miss. */
    @Nullable
    public static BlockHitResult clip(final Iterable<AABB> boxes, final Vec3 from, final Vec3 to, final BlockPos pos)
    {
        Hit best = null;
        for(final AABB box : boxes)
        {
            final Hit hit = box.move(pos).clipFace(from, to);
            if(hit != null && (best == null || hit.distance < best.distance)) best = hit;
        }
        return best == null ? null : new BlockHitResult(best.point, best.face, pos, false);
    }

    @Override
    public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
