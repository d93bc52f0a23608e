// Stand-in for Minecraft's Direction: the six block faces with their axes and steps.
package net.minecraft.core;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable
{
    DOWN(Axis.Y, 0, -1, 0),
    UP(Axis.Y, 0, 1, 0),
    NORTH(Axis.Z, 0, 0, -1),
    SOUTH(Axis.Z, 0, 0, 1),
    WEST(Axis.X, -1, 0, 0),
    EAST(Axis.X, 1, 0, 0);

    private final Axis axis;
    private final Vec3i normal;

    Direction(final Axis axis, final int x, final int y, final int z)
    {
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    public Axis getAxis() { return axis; }

    public Axis m_122434_() { return getAxis(); }

    public Vec3i getNormal() { return normal; }

    public Vec3i m_122436_() { return getNormal(); }

    public int getStepX() { return normal.getX(); }

    public int m_122429_() { return getStepX(); }

    public int getStepY() { return normal.getY(); }

    public int m_122430_() { return getStepY(); }

    public int getStepZ() { return normal.getZ(); }

    public int m_122431_() { return getStepZ(); }

    public Direction getOpposite()
    {
        return switch(this)
        {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public Direction m_122424_() { return getOpposite(); }

    /** Turns a horizontal direction a quarter to the left seen from above; vertical ones have no turn. */
    public Direction getCounterClockWise()
    {
        return switch(this)
        {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    public Direction m_122427_() { return getCounterClockWise(); }

    /** The horizontal direction of a yaw in degrees: 0 faces south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(final double yRot)
    {
        final Direction[] byQuarter = { SOUTH, WEST, NORTH, EAST };
        return byQuarter[(int) Math.floorMod(Math.round(Math.floor(yRot / 90 + 0.5)), 4L)];
    }

    /** The direction whose normal is closest to the given vector (largest dot product). */
    public static Direction getNearest(final double x, final double y, final double z)
    {
        Direction nearest = NORTH;
        double best = Double.NEGATIVE_INFINITY;
        for(final Direction d : values())
        {
            final double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if(dot > best)
            {
                best = dot;
                nearest = d;
            }
        }
        return nearest;
    }

    public static Direction m_122366_(final double x, final double y, final double z) { return getNearest(x, y, z); }

    //==================================================================================================================
    // Axis.

    public enum Axis implements StringRepresentable
    {
        X, Y, Z;

        @Override
        public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

        public boolean isVertical() { return this == Y; }

        public boolean m_122478_() { return isVertical(); }

        public boolean isHorizontal() { return this != Y; }

        public boolean m_122479_() { return isHorizontal(); }
    }
}
