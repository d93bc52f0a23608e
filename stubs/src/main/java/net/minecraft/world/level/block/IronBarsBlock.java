// Stand-in for Minecraft's IronBarsBlock: iron bars and glass panes, joining each other and the sturdy faces beside them.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class IronBarsBlock extends CrossCollisionBlock
{
    public IronBarsBlock(final Properties properties)
    {
        super(2, 2, properties);
    }

    @Override
    protected boolean connectsTo(final BlockState neighbour, final boolean sturdyFace)
    {
        return neighbour.getBlock() instanceof IronBarsBlock || sturdyFace;
    }
}
