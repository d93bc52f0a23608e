// Stand-in for Minecraft's Shapes: the common block shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.core.Direction;

import net.minecraft.world.phys.AABB;

public final class Shapes
{
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    private Shapes() {}

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape empty() { return EMPTY; }

    /**
     * Corners in either order are sorted by the AABB constructor, where Minecraft's Shapes.box
     * throws IllegalArgumentException when a minimum exceeds its maximum.
     */
    public static VoxelShape box(final double x1, final double y1, final double z1, final double x2, final double y2, final double z2)
    {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** All the boxes of the shapes together. */
    public static VoxelShape or(final VoxelShape first, final VoxelShape... others)
    {
        final List<AABB> boxes = new ArrayList<>(first.toAabbs());
        for(final VoxelShape other : others) boxes.addAll(other.toAabbs());
        return new VoxelShape(boxes);
    }

    /**
     * The points where op holds for (in first, in second). The space is cut at every box face of both shapes, so each
     * cell lies wholly in or out of each shape; the cells where op holds are the boxes of the result.
     */
    public static VoxelShape joinUnoptimized(final VoxelShape first, final VoxelShape second, final BooleanOp op)
    {
        // No check rejects an op that holds for (false, false), which Minecraft's joinUnoptimized
        // refuses with IllegalArgumentException.
        final List<AABB> all = new ArrayList<>(first.toAabbs());
        all.addAll(second.toAabbs());
        final double[] xs = cuts(all, Direction.Axis.X), ys = cuts(all, Direction.Axis.Y), zs = cuts(all, Direction.Axis.Z);
        final List<AABB> result = new ArrayList<>();
        for(int i = 0; i + 1 < xs.length; i++)
            for(int j = 0; j + 1 < ys.length; j++)
                for(int k = 0; k + 1 < zs.length; k++)
                {
                    final double x = (xs[i] + xs[i + 1]) / 2, y = (ys[j] + ys[j + 1]) / 2, z = (zs[k] + zs[k + 1]) / 2;
                    if(op.apply(contains(first, x, y, z), contains(second, x, y, z)))
                        result.add(new AABB(xs[i], ys[j], zs[k], xs[i + 1], ys[j + 1], zs[k + 1]));
                }
        return new VoxelShape(result);
    }

    public static VoxelShape join(final VoxelShape first, final VoxelShape second, final BooleanOp op) { return joinUnoptimized(first, second, op); }

    public static boolean joinIsNotEmpty(final VoxelShape first, final VoxelShape second, final BooleanOp op) { return !join(first, second, op).isEmpty(); }

    public static VoxelShape m_83144_() { return block(); }

    private static double[] cuts(final List<AABB> boxes, final Direction.Axis axis)
    {
        final TreeSet<Double> cuts = new TreeSet<>();
        for(final AABB box : boxes)
        {
            cuts.add(box.min(axis));
            cuts.add(box.max(axis));
        }
        return cuts.stream().mapToDouble(Double::doubleValue).toArray();
    }

    private static boolean contains(final VoxelShape shape, final double x, final double y, final double z)
    {
        for(final AABB box : shape.toAabbs())
            if(x > box.minX && x < box.maxX && y > box.minY && y < box.maxY && z > box.minZ && z < box.maxZ) return true;
        return false;
    }
}
