// Stand-in for Minecraft's VoxelShape: a block's shape as a list of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape
{
    private final List<AABB> boxes;

    VoxelShape(final List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public List<AABB> toAabbs() { return boxes; }

    public boolean isEmpty() { return boxes.isEmpty(); }

    /** Where the segment first enters the shape placed at pos; null when it misses. */
    @javax.annotation.Nullable
    public net.minecraft.world.phys.BlockHitResult clip(final net.minecraft.world.phys.Vec3 from, final net.minecraft.world.phys.Vec3 to, final net.minecraft.core.BlockPos pos)
    {
        return AABB.clip(boxes, from, to, pos);
    }

    /** The smallest box holding the whole shape; an empty shape has none. */
    public AABB bounds()
    {
        if(boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB bounds = boxes.get(0);
        for(final AABB box : boxes)
            bounds = new AABB(Math.min(bounds.minX, box.minX), Math.min(bounds.minY, box.minY), Math.min(bounds.minZ, box.minZ),
                    Math.max(bounds.maxX, box.maxX), Math.max(bounds.maxY, box.maxY), Math.max(bounds.maxZ, box.maxZ));
        return bounds;
    }

    /**
     * Whether one box lies on the given face of the block and covers the face's square from lo to hi on both
     * other axes (0..1 is the whole face).
     */
    public boolean coversFace(final Direction face, final double lo, final double hi)
    {
        final Direction.Axis axis = face.getAxis();
        final double plane = face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? 1 : 0;
        for(final AABB box : boxes)
        {
            if((plane == 1 ? box.max(axis) : box.min(axis)) != plane) continue;
            boolean covers = true;
            for(final Direction.Axis other : Direction.Axis.values())
                if(other != axis && (box.min(other) > lo || box.max(other) < hi)) covers = false;
            if(covers) return true;
        }
        return false;
    }

    /** The boxes that reach the face, stretched across the block along the face's axis (the face's outline, as a shape). */
    public VoxelShape getFaceShape(final Direction face)
    {
        final Direction.Axis axis = face.getAxis();
        final double plane = face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? 1 : 0;
        final List<AABB> result = new java.util.ArrayList<>();
        for(final AABB box : boxes)
        {
            if((plane == 1 ? box.max(axis) : box.min(axis)) != plane) continue;
            result.add(new AABB(axis == Direction.Axis.X ? 0 : box.minX, axis == Direction.Axis.Y ? 0 : box.minY, axis == Direction.Axis.Z ? 0 : box.minZ,
                    axis == Direction.Axis.X ? 1 : box.maxX, axis == Direction.Axis.Y ? 1 : box.maxY, axis == Direction.Axis.Z ? 1 : box.maxZ));
        }
        return new VoxelShape(result);
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
