// Stand-in for Minecraft's FenceBlock: a fence post that joins other fences and the sturdy faces beside it.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class FenceBlock extends CrossCollisionBlock
{
    public FenceBlock(final Properties properties)
    {
        super(4, 4, properties);
    }

    @Override
    protected boolean connectsTo(final BlockState neighbour, final boolean sturdyFace)
    {
        return neighbour.getBlock() instanceof FenceBlock || sturdyFace;
    }
}
