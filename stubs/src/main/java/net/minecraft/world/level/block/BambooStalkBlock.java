// Stand-in for Minecraft's BambooStalkBlock: a thin stalk of bamboo, 3 pixels thick.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BambooStalkBlock extends Block
{
    private static final VoxelShape SHAPE = box(6.5, 0, 6.5, 9.5, 16, 9.5);

    public BambooStalkBlock(final Properties properties)
    {
        super(properties);
    }

    /**
     * In the game this box is only the collision shape; the outline is wider.
     */
    @Override
    public VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        return SHAPE;
    }
}
