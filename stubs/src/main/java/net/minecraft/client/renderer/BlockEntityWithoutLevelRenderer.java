// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: draws items whose model is code; only the members the mods call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer
{
    public BlockEntityWithoutLevelRenderer(final BlockEntityRenderDispatcher dispatcher, final EntityModelSet modelSet) { }

    /** Draws the item: nothing by default. */
    public void renderByItem(final ItemStack stack, final ItemDisplayContext context, final PoseStack pose, final MultiBufferSource buffers,
            final int light, final int overlay)
    {
        m_108829_(stack, context, pose, buffers, light, overlay);
    }

    public void m_108829_(final ItemStack stack, final ItemDisplayContext context, final PoseStack pose, final MultiBufferSource buffers,
            final int light, final int overlay) { }
}
