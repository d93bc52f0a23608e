// Stand-in for Minecraft's BlockGetter: read access to block states and block entities.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

public interface BlockGetter extends LevelHeightAccessor
{
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    @Nullable
    default BlockEntity m_7702_(final BlockPos pos) { return getBlockEntity(pos); }

    BlockState getBlockState(BlockPos pos);

    default BlockState m_8055_(final BlockPos pos) { return getBlockState(pos); }

    default FluidState getFluidState(final BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Walks the blocks along the ray in order and returns the first block shape (or pickable fluid) it
     * crosses, or a miss at the ray's end.
     */
    default BlockHitResult clip(final ClipContext context)
    {
        final Vec3 from = context.getFrom(), to = context.getTo();
        final Vec3 delta = to.subtract(from);
        final int[] cell = { (int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z) };
        final double[] start = { from.x, from.y, from.z }, d = { delta.x, delta.y, delta.z };
        final double[] tMax = new double[3], tDelta = new double[3];
        final int[] step = new int[3];
        for(int a = 0; a < 3; a++)
        {
            step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
            tDelta[a] = step[a] == 0 ? Double.MAX_VALUE : Math.abs(1 / d[a]);
            tMax[a] = step[a] == 0 ? Double.MAX_VALUE : (step[a] > 0 ? (cell[a] + 1 - start[a]) : (start[a] - cell[a])) * tDelta[a];
        }
        while(true)
        {
            final BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            final BlockState state = getBlockState(pos);
            BlockHitResult hit = AABB.clip(context.getBlockShape(state, this, pos).toAabbs(), from, to, pos);
            if(context.canPickFluid(state.getFluidState()))
            {
                // Any pickable fluid is hit as a full cube, unlike Minecraft, which uses the
                // fluid's own shape, lower for flowing fluid.
                final BlockHitResult fluidHit = AABB.clip(Shapes.block().toAabbs(), from, to, pos);
                if(hit == null || fluidHit != null && from.distanceToSqr(fluidHit.getLocation()) < from.distanceToSqr(hit.getLocation()))
                    hit = fluidHit;
            }
            if(hit != null) return hit;
            final int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if(tMax[a] > 1) break;
            cell[a] += step[a];
            tMax[a] += tDelta[a];
        }
        return BlockHitResult.miss(to, Direction.getNearest(-delta.x, -delta.y, -delta.z), BlockPos.containing(to.x, to.y, to.z));
    }

    default BlockHitResult m_45547_(final ClipContext context) { return clip(context); }
}
