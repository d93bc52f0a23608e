// Stand-in for Minecraft's SectionPos: the 16x16x16 section that holds a block position.
package net.minecraft.core;

public final class SectionPos
{
    private SectionPos() {}

    public static int blockToSectionCoord(final int coord) { return coord >> 4; }

    public static int m_123171_(final int coord) { return blockToSectionCoord(coord); }

    public static long asLong(final BlockPos pos)
    {
        return ((long) blockToSectionCoord(pos.getX()) & 0x3FFFFFL) << 42 | ((long) blockToSectionCoord(pos.getZ()) & 0x3FFFFFL) << 20
            | (long) blockToSectionCoord(pos.getY()) & 0xFFFFFL;
    }
}
