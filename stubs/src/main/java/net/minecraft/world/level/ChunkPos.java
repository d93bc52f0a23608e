// Stand-in for Minecraft's ChunkPos: the 16x16 column that holds a block position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos
{
    public final int x;
    public final int z;
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(final int x, final int z)
    {
        this.x = this.f_45578_ = x;
        this.z = this.f_45579_ = z;
    }

    public ChunkPos(final BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }

    public static ChunkPos containing(final BlockPos pos) { return new ChunkPos(pos); }

    public int x() { return x; }

    public int z() { return z; }

    public long toLong() { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    public BlockPos getMiddleBlockPosition(final int y) { return new BlockPos(getMinBlockX() + 7, y, getMinBlockZ() + 7); }

    public int getMinBlockX() { return x << 4; }

    public int m_45604_() { return getMinBlockX(); }

    public int getMinBlockZ() { return z << 4; }

    public int m_45605_() { return getMinBlockZ(); }

    public int getMaxBlockX() { return getMinBlockX() + 15; }

    public int m_45608_() { return getMaxBlockX(); }

    public int getMaxBlockZ() { return getMinBlockZ() + 15; }

    public int m_45609_() { return getMaxBlockZ(); }

    /** The larger of the x and z distances, in chunks. */
    public int getChessboardDistance(final ChunkPos other) { return Math.max(Math.abs(x - other.x), Math.abs(z - other.z)); }

    @Override
    public boolean equals(final Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }

    /**
     * This is a plain 31 * x + z hash, unlike Minecraft's mixed hash, so hash-ordered iteration
     * differs.
     */
    @Override
    public int hashCode() { return 31 * x + z; }

    @Override
    public String toString() { return "[" + x + ", " + z + "]"; }

    public int getMiddleBlockX() { return getMinBlockX() + 7; }

    public int getMiddleBlockZ() { return getMinBlockZ() + 7; }

    public BlockPos getWorldPosition() { return new BlockPos(getMinBlockX(), 0, getMinBlockZ()); }
}
