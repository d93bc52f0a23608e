// Stand-in for Minecraft's StainedGlassPaneBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StainedGlassPaneBlock extends IronBarsBlock
{
    /**
     * Takes no dye colour, unlike the game's constructor.
     */
    public StainedGlassPaneBlock(final BlockBehaviour.Properties properties) { super(properties); }
}
