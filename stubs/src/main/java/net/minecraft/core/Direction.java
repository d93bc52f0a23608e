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

    public Vec3i getUnitVec3i() { return getNormal(); }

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

    public Direction getClockWise() { return getCounterClockWise().getOpposite(); }

    /** The yaw of a horizontal direction in degrees: south 0, west 90, north 180, east 270 (0 for up and down). */
    public float toYRot() { return this == SOUTH ? 0 : this == WEST ? 90 : this == NORTH ? 180 : this == EAST ? 270 : 0; }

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
        // Because this starts below every dot product, a zero vector gives DOWN here (the first of
        // values(), at dot 0), whereas Minecraft starts at a tiny positive bound and so returns
        // NORTH for it.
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

    /** The direction along the axis, toward its positive or negative end. */
    public static Direction fromAxisAndDirection(final Axis axis, final AxisDirection direction)
    {
        for (final Direction d : values())
            if (d.axis == axis && (direction == AxisDirection.POSITIVE) == (d.getStepX() + d.getStepY() + d.getStepZ() > 0)) return d;
        throw new IllegalArgumentException(axis + " " + direction);
    }

    public static Direction m_122390_(final AxisDirection direction, final Axis axis) { return fromAxisAndDirection(axis, direction); }

    public enum AxisDirection
    {
        POSITIVE, NEGATIVE
    }

    public enum Plane implements Iterable<Direction>
    {
        HORIZONTAL, VERTICAL;

        public java.util.stream.Stream<Direction> stream()
        {
            // Filters values() in declaration order, so HORIZONTAL yields NORTH, SOUTH, WEST, EAST
            // and VERTICAL yields DOWN, UP; Minecraft's planes list NORTH, EAST, SOUTH, WEST and
            // UP, DOWN.
            return java.util.Arrays.stream(Direction.values()).filter(d -> d.getAxis().getPlane() == this);
        }

        public java.util.stream.Stream<Direction> m_122557_() { return stream(); }

        @Override
        public java.util.Iterator<Direction> iterator() { return stream().iterator(); }
    }

    //==================================================================================================================
    // Axis.

    public enum Axis implements StringRepresentable
    {
        X, Y, Z;

        @Override
        public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

        public boolean isVertical() { return this == Y; }

        public Plane m_122480_() { return getPlane(); }

        public int choose(final int x, final int y, final int z) { return this == X ? x : this == Y ? y : z; }

        public boolean m_122478_() { return isVertical(); }

        public boolean isHorizontal() { return this != Y; }

        public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }

        public boolean m_122479_() { return isHorizontal(); }
    }

    public String getName() { return getSerializedName(); }

    public String m_122433_() { return getName(); }

    public static Direction getApproximateNearest(final double x, final double y, final double z) { return getNearest(x, y, z); }

    /** The directions ordered by how much the entity looks along them, the nearest first. */
    public static Direction[] orderedByNearest(final net.minecraft.world.entity.Entity entity)
    {
        final net.minecraft.world.phys.Vec3 look = entity.getLookAngle();
        final Direction[] all = values().clone();
        java.util.Arrays.sort(all, java.util.Comparator.comparingDouble(d -> -(d.getStepX() * look.x + d.getStepY() * look.y + d.getStepZ() * look.z)));
        return all;
    }
}
