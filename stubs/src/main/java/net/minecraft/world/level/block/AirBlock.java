// Stand-in for Minecraft's AirBlock: the empty block, without shape.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * getRenderShape is not overridden, so air gives MODEL here, unlike the game's INVISIBLE.
 */
public class AirBlock extends Block
{
    public AirBlock(final Properties properties) { super(properties); }

    @Override
    public VoxelShape m_5940_(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context)
    {
        return Shapes.empty();
    }
}
