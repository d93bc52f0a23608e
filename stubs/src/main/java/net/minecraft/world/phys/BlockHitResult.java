// Stand-in for Minecraft's BlockHitResult: a ray trace that hit a block face, or missed.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult
{
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;
    /**
     * Stored but never read: unlike Minecraft's BlockHitResult, the stub has no isInside() getter.
     */
    private final boolean inside;

    public BlockHitResult(final Vec3 location, final Direction direction, final BlockPos blockPos, final boolean inside)
    {
        this(false, location, direction, blockPos, inside);
    }

    private BlockHitResult(final boolean miss, final Vec3 location, final Direction direction, final BlockPos blockPos, final boolean inside)
    {
        super(location);
        this.miss = miss;
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    public static BlockHitResult miss(final Vec3 location, final Direction direction, final BlockPos pos)
    {
        return new BlockHitResult(true, location, direction, pos, false);
    }

    public Direction getDirection() { return direction; }

    public Direction m_82434_() { return getDirection(); }

    public BlockPos getBlockPos() { return blockPos; }

    public BlockPos m_82425_() { return getBlockPos(); }

    @Override
    public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
