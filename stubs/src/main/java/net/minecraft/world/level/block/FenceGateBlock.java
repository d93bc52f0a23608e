// Stand-in for Minecraft's FenceGateBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Has no open, powered or in-wall state, unlike Minecraft's gate.
 */
public class FenceGateBlock extends HorizontalDirectionalBlock
{
    public FenceGateBlock(final BlockBehaviour.Properties properties) { super(properties); }
}
