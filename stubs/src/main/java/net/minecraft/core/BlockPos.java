// Stand-in for Minecraft's BlockPos: an immutable block position; only the members the mods call.
package net.minecraft.core;

public class BlockPos extends Vec3i
{
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(final int x, final int y, final int z) { super(x, y, z); }

    public BlockPos(final Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

    /** The block holding the point: each coordinate is floored. */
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

        @Override
        public BlockPos immutable() { return new BlockPos(getX(), getY(), getZ()); }
    }
}
