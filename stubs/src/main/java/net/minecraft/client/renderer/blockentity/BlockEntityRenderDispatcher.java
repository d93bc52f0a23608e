// Stand-in for Minecraft's BlockEntityRenderDispatcher: the renderer of each block entity type, made from its provider
// when the client loads its resources. The one-parameter renderers draw straight into vertex buffers, which the
// stand-in doesn't keep: a frame calls none of them. (Modules written for the render-state renderers have the
// dispatcher of stubs-render-state ahead of this one, which extracts and submits their render states.)
package net.minecraft.client.renderer.blockentity;

import java.util.Map;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher
{
    private Map<BlockEntityType<?>, Object> renderers = Map.of();

    /** The client loaded its resources: a renderer from each registered provider. */
    public void onResourceManagerReload()
    {
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
    }

    /** A frame: the block entities in view of the camera (nothing drawn). */
    public void renderBlockEntities(final Level level, final Vec3 camera, final float partialTick)
    {
    }
}
