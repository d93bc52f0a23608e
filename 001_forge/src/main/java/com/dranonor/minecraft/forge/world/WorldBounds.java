/*
 * Represents an axis-aligned box of blocks as three IntBounds, one per axis, treated as inclusive
 * ranges: getHeight and size add one to each length, and toAABB extends the max corner by one
 * block. Factory methods build boxes from points, radii, corner pairs, 3x3 chunk areas and planes,
 * and every transform returns a new instance instead of changing this one. Query methods test
 * containment and whether a position lies on the box's faces, edges or vertices, and forEach
 * visits every block.
 */
package com.dranonor.minecraft.forge.world;

import com.dranonor.common.IntBounds;

import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.phys.AABB;

public class WorldBounds {

    private final IntBounds x, y, z;

    public static WorldBounds from(IntBounds x, IntBounds y, IntBounds z) {
        return new WorldBounds(x, y, z);
    }

    /**
     * Starts from a single-point box at pos and widens it on all three axes with extend(radius).
     */
    public static WorldBounds from(BlockPos pos, int radius) {
        return from(IntBounds.of(pos.m_123341_()),
                IntBounds.of(pos.m_123342_()),
                IntBounds.of(pos.m_123343_()))
                .extend(radius);
    }

    public static WorldBounds from(BlockPos pos1, BlockPos pos2) {
        return from(IntBounds.between(pos1.m_123341_(), pos2.m_123341_()),
                IntBounds.between(pos1.m_123342_(), pos2.m_123342_()),
                IntBounds.between(pos1.m_123343_(), pos2.m_123343_()));
    }

    /**
     * Covers the chunk columns from center - 1 to center + 1 on both chunk axes, a 3x3 area, and
     * the full height range of the level.
     */
    public static WorldBounds chunksAround(LevelHeightAccessor level, ChunkPos center) {
        var min = new ChunkPos(center.f_45578_ - 1, center.f_45579_ - 1);
        var max = new ChunkPos(center.f_45578_ + 1, center.f_45579_ + 1);
        return from(IntBounds.between(min.m_45604_(), max.m_45608_()),
                getHeightBounds(level),
                IntBounds.between(min.m_45605_(), max.m_45609_()));
    }

    public static IntBounds getHeightBounds(LevelHeightAccessor level) {
        // The upper value is taken one below m_151558_.
        return IntBounds.between(level.m_141937_(), level.m_151558_() - 1);
    }

    /**
     * Normals whose axis passes m_122478_ collapse to the single center block. Otherwise the plane
     * runs radius blocks both ways along facing, which is the normal rotated by m_122427_, with
     * m_6625_ and m_6630_ applied to the two corners.
     */
    public static WorldBounds vertPlane(BlockPos centerPos, int radius, Direction normal) {
        if (normal.m_122434_().m_122478_()) {
            return from(centerPos, centerPos);
        }
        var facing = normal.m_122427_(); // CCW (on y-axis - to left side)
        var from = new BlockPos(centerPos.m_5484_(facing, -radius).m_6625_(radius));
        var to = new BlockPos(centerPos.m_5484_(facing, radius).m_6630_(radius));
        return from(from, to);
    }

    /**
     * A one-block-thick square at center's y, reaching radius blocks on x and z.
     */
    public static WorldBounds horizPlane(BlockPos center, int radius) {
        return from(
                center.m_7918_(-radius, 0, -radius),
                center.m_7918_(radius, 0, radius));
    }

    protected WorldBounds(IntBounds x, IntBounds y, IntBounds z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public IntBounds getX() {
        return this.x;
    }

    public IntBounds getZ() {
        return this.z;
    }

    public IntBounds getY() {
        return this.y;
    }

    public int getHeight() {
        return getY().length() + 1;
    }

    public boolean encloses(BlockPos pos) {
        return getX().encloses(pos.m_123341_()) &&
                getY().encloses(pos.m_123342_()) &&
                getZ().encloses(pos.m_123343_());
    }

    public boolean within(WorldBounds bounds) {
        return getX().within(bounds.getX()) &&
                getY().within(bounds.getY()) &&
                getZ().within(bounds.getZ());
    }

    public WorldBounds offset(int x, int y, int z) {
        return from(getX().offset(x), getY().offset(y), getZ().offset(z));
    }

    public WorldBounds extend(int x, int y, int z) {
        return from(getX().extend(x), getY().extend(y), getZ().extend(z));
    }

    public WorldBounds extend(int value) {
        return extend(value, value, value);
    }

    /**
     * Grows the box only on the side facing points to. An axis with a zero component is offset by
     * zero and united with itself, so it stays the same. For x 0..4 with an x component of 1 and
     * value 3, the offset range 3..7 united with 0..4 gives 0..7.
     */
    public WorldBounds extend(Direction facing, int value) {
        IntBounds x = getX().offset(facing.m_122429_() * value).unite(getX());
        IntBounds y = getY().offset(facing.m_122430_() * value).unite(getY());
        IntBounds z = getZ().offset(facing.m_122431_() * value).unite(getZ());
        return from(x, y, z);
    }

    public WorldBounds reduce(int x, int y, int z) {
        return from(getX().reduce(x), getY().reduce(y), getZ().reduce(z));
    }

    public WorldBounds reduce(int value) {
        return reduce(value, value, value);
    }

    /**
     * Gives coordinates relative to the min corner, so min() maps to (0, 0, 0).
     */
    public BlockPos relative(BlockPos pos) {
        var min = min();
        return new BlockPos(
                pos.m_123341_() - min.m_123341_(),
                pos.m_123342_() - min.m_123342_(),
                pos.m_123343_() - min.m_123343_());
    }

    /**
     * True when any one axis is at one of its corners as IntBounds.corners reports; edge needs at
     * least two such axes and vertex needs all three.
     */
    public boolean face(BlockPos pos) {
        return getX().corners(pos.m_123341_()) ||
                getY().corners(pos.m_123342_()) ||
                getZ().corners(pos.m_123343_());
    }

    public boolean edge(BlockPos pos) {
        int result = 0;
        if (getX().corners(pos.m_123341_())) result++;
        if (getY().corners(pos.m_123342_())) result++;
        if (getZ().corners(pos.m_123343_())) result++;
        return result >= 2;
    }

    public boolean vertex(BlockPos pos) {
        return getX().corners(pos.m_123341_()) &&
                getY().corners(pos.m_123342_()) &&
                getZ().corners(pos.m_123343_());
    }

    /**
     * A single mutable position is reused for every block, so an action that keeps a position must
     * copy it. The visit order is x outermost, then y, with z innermost.
     */
    public void forEach(Consumer<? super BlockPos.MutableBlockPos> action) {
        var pos = new BlockPos.MutableBlockPos();
        for (int x : getX()) {
            for (int y : getY()) {
                for (int z : getZ()) {
                    pos.m_122178_(x, y, z);
                    action.accept(pos);
                }
            }
        }
    }

    public BlockPos min() {
        return new BlockPos(getX().getMin(), getY().getMin(), getZ().getMin());
    }

    public BlockPos max() {
        return new BlockPos(getX().getMax(), getY().getMax(), getZ().getMax());
    }

    public BlockPos randomPos(Random random) {
        return new BlockPos(
                getX().randomBetween(random),
                getY().randomBetween(random),
                getZ().randomBetween(random));
    }

    /**
     * Counts blocks with inclusive ranges: x 0..2, y 0..0 and z 0..1 give 3 * 1 * 2 = 6.
     */
    public int size() {
        return (getX().length() + 1) * (getY().length() + 1) * (getZ().length() + 1);
    }

    public AABB toAABB() {
        // Adding one to max makes the box cover the whole last block instead of stopping at its
        // corner.
        return new AABB(min(), max().m_7918_(1, 1, 1));
    }
}
