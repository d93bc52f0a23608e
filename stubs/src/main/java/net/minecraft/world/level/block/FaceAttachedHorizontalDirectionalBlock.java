// Stand-in for Minecraft's FaceAttachedHorizontalDirectionalBlock: a block fixed to a face of its neighbour
// (buttons, levers), which the neighbour must hold up.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;

public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock
{
    protected FaceAttachedHorizontalDirectionalBlock(final Properties properties) { super(properties); }

    /** The block at pos, facing direction, is held by the face of the neighbour behind it. */
    public static boolean canAttach(final LevelReader level, final BlockPos pos, final Direction direction)
    {
        final BlockPos support = pos.relative(direction);
        return level.getBlockState(support).isFaceSturdy(level, support, direction.getOpposite());
    }
}
