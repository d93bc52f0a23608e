// Stand-in for Minecraft's BlockPos: an immutable block position; only the members the mods call.
package net.minecraft.core;

public class BlockPos extends Vec3i
{
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    public static final BlockPos f_121853_ = ZERO;

    public BlockPos(final int x, final int y, final int z) { super(x, y, z); }

    public BlockPos(final Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

    /** The position packed in one long: 26 bits of x, 26 of z, 12 of y. */
    public long asLong() { return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | (long) getY() & 0xFFFL; }

    /** The block holding the point: each coordinate is floored. */
    public static BlockPos containing(final Position position) { return containing(position.x(), position.y(), position.z()); }

    public static BlockPos containing(final double x, final double y, final double z)
    {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos m_274561_(final double x, final double y, final double z) { return containing(x, y, z); }

    //==================================================================================================================
    // Offsets: each gives a new immutable position.

    public BlockPos offset(final int dx, final int dy, final int dz)
    {
        return dx == 0 && dy == 0 && dz == 0 ? immutable() : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos m_7918_(final int dx, final int dy, final int dz) { return offset(dx, dy, dz); }

    public BlockPos relative(final Direction direction, final int distance)
    {
        return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
    }

    public BlockPos m_5484_(final Direction direction, final int distance) { return relative(direction, distance); }

    public BlockPos relative(final Direction direction) { return relative(direction, 1); }

    public BlockPos m_121945_(final Direction direction) { return relative(direction); }

    public BlockPos above(final int n) { return offset(0, n, 0); }

    public BlockPos m_6630_(final int n) { return above(n); }

    public BlockPos above() { return above(1); }

    public BlockPos m_7494_() { return above(); }

    public BlockPos below(final int n) { return offset(0, -n, 0); }

    public BlockPos m_6625_(final int n) { return below(n); }

    public BlockPos below() { return below(1); }

    public BlockPos m_7495_() { return below(); }

    public long m_121878_() { return asLong(); }

    public static long asLong(final int x, final int y, final int z) { return new BlockPos(x, y, z).asLong(); }

    public static BlockPos of(final long packed)
    {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public static BlockPos m_122022_(final long packed) { return of(packed); }

    public BlockPos atY(final int y) { return new BlockPos(getX(), y, getZ()); }

    public int get(final Direction.Axis axis) { return axis.choose(getX(), getY(), getZ()); }

    public int m_123304_(final Direction.Axis axis) { return get(axis); }

    public MutableBlockPos mutable() { return new MutableBlockPos().set(this); }

    /** A copy that no longer follows a mutable position. */
    public BlockPos immutable() { return this; }

    //==================================================================================================================
    // Mutable position: one object moved over many blocks, for loops.

    public static class MutableBlockPos extends BlockPos
    {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(final int x, final int y, final int z)
        {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos m_122178_(final int x, final int y, final int z) { return set(x, y, z); }

        public MutableBlockPos set(final Vec3i pos) { return set(pos.getX(), pos.getY(), pos.getZ()); }

        public MutableBlockPos move(final Direction direction)
        {
            return set(getX() + direction.getStepX(), getY() + direction.getStepY(), getZ() + direction.getStepZ());
        }

        public MutableBlockPos setY(final int y)
        {
            this.y = y;
            return this;
        }

        @Override
        public BlockPos immutable() { return new BlockPos(getX(), getY(), getZ()); }
    }

    public BlockPos subtract(final Vec3i other) { return offset(-other.getX(), -other.getY(), -other.getZ()); }

    public int distManhattan(final Vec3i other) { return Math.abs(getX() - other.getX()) + Math.abs(getY() - other.getY()) + Math.abs(getZ() - other.getZ()); }

    /** Every position of the box between the corners (a new object each). */
    public static Iterable<BlockPos> betweenClosed(final BlockPos a, final BlockPos b)
    {
        final java.util.List<BlockPos> list = new java.util.ArrayList<>();
        // Unlike Minecraft, which walks the box lazily with one reused mutable position (so
        // callers must call immutable() to keep one) and varies x fastest, then y, then z, this
        // builds the whole list of separate objects with z varying fastest and x slowest; e.g.
        // corners (0,0,0) and (1,0,1) give (0,0,0), (0,0,1), (1,0,0), (1,0,1) here.
        for(int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
            for(int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
                for(int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) list.add(new BlockPos(x, y, z));
        return list;
    }

    public static java.util.stream.Stream<BlockPos> betweenClosedStream(final BlockPos a, final BlockPos b) { return java.util.stream.StreamSupport.stream(betweenClosed(a, b).spliterator(), false); }

    public BlockPos multiply(final int scale) { return new BlockPos(getX() * scale, getY() * scale, getZ() * scale); }

    public BlockPos offset(final Vec3i other) { return offset(other.getX(), other.getY(), other.getZ()); }
}
