// Stand-in for Minecraft's BlockModelResolver: puts the baked model of a block state into a render state.
package net.minecraft.client.renderer.block;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver
{
    public void update(final BlockModelRenderState renderState, final BlockState state, final BlockDisplayContext context)
    {
        renderState.model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
    }
}
