/*
 * Immutable double vectors for positions, motions and directions, made from raw numbers, game
 * vectors, block positions or a network buffer. Every arithmetic method returns a new vector and
 * leaves both operands unchanged, so instances can be shared freely, as ZERO is. readFromByteBuf
 * and writeToByteBuf must stay in step, since both use the same x, y, z order.
 */
package com.dranonor.minecraft.forge.math;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Immutable vector of three doubles: positions, motions and directions.
 */
public class Vect3d
{
    public static final Vect3d ZERO = new Vect3d(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    protected Vect3d(final double x, final double y, final double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    //==================================================================================================================
    // Construction

    public static Vect3d from(final double x, final double y, final double z)
    {
        return new Vect3d(x, y, z);
    }

    public static Vect3d from(final Vec3 vec)
    {
        return new Vect3d(vec.x, vec.y, vec.z);
    }

    /**
     * The corner of a block position (or any integer vector), not its centre.
     */
    public static Vect3d from(final Vec3i vec)
    {
        return new Vect3d(vec.getX(), vec.getY(), vec.getZ());
    }

    /**
     * Linear blend: factor 0 gives from, 1 gives to.
     */
    public static Vect3d approx(final float factor, final Vect3d from, final Vect3d to)
    {
        // A factor outside 0 to 1 extrapolates: factor 2 from 0 to 10 gives 20.
        return new Vect3d(from.x + (to.x - from.x) * factor,
                from.y + (to.y - from.y) * factor,
                from.z + (to.z - from.z) * factor);
    }

    public static Vect3d readFromByteBuf(final FriendlyByteBuf buf)
    {
        // Java evaluates arguments left to right, so this reads x, y, z in the order
        // writeToByteBuf writes them.
        return new Vect3d(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void writeToByteBuf(final Vect3d vect, final FriendlyByteBuf buf)
    {
        buf.writeDouble(vect.x);
        buf.writeDouble(vect.y);
        buf.writeDouble(vect.z);
    }

    //==================================================================================================================
    // Arithmetic

    public Vect3d add(final Vect3d other)
    {
        return new Vect3d(x + other.x, y + other.y, z + other.z);
    }

    public Vect3d move(final double dx, final double dy, final double dz)
    {
        return from(x + dx, y + dy, z + dz);
    }

    public Vect3d invertX()
    {
        return from(-x, y, z);
    }

    public Vect3d invertY()
    {
        return from(x, -y, z);
    }

    public Vect3d invertZ()
    {
        return from(x, y, -z);
    }

    /**
     * The block the point is in.
     */
    public BlockPos toBlockPos()
    {
        // Each coordinate is floored, so -0.5 lands in block -1, not 0.
        return BlockPos.containing(x, y, z);
    }

    public Vec3 toVector3d()
    {
        return new Vec3(x, y, z);
    }

    public Vect3d subtract(final Vect3d other)
    {
        return new Vect3d(x - other.x, y - other.y, z - other.z);
    }

    public Vect3d scale(final double factor)
    {
        return new Vect3d(x * factor, y * factor, z * factor);
    }

    public double distance(final Vect3d other)
    {
        // Straight-line distance: from (0, 0, 0) to (1, 2, 2) it is sqrt(1 + 4 + 4) = 3.
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    public Vect3d withY(final double newY)
    {
        return new Vect3d(x, newY, z);
    }

    /**
     * Unit vector of the same direction; a (near) zero vector has none and gives ZERO.
     */
    public Vect3d normalize()
    {
        double length = Math.sqrt(x * x + y * y + z * z);
        // The threshold keeps a tiny length from blowing up 1 / length; (3, 4, 0) has length 5 and
        // gives (0.6, 0.8, 0).
        return length < 1.0E-4 ? ZERO : scale(1 / length);
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
