// Stand-in for Minecraft's ItemInHandRenderer: draws held and worn items, with the item renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer
{
    public void renderItem(final LivingEntity entity, final ItemStack stack, final ItemDisplayContext context, final boolean leftHand,
            final PoseStack pose, final MultiBufferSource buffers, final int light)
    {
        net.minecraft.client.Minecraft.getInstance().getItemRenderer().renderStatic(entity, stack, context, leftHand, pose, buffers, entity.level(), light,
            net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, entity.getId() + context.ordinal());
    }

    public void m_269530_(final LivingEntity entity, final ItemStack stack, final ItemDisplayContext context, final boolean leftHand,
            final PoseStack pose, final MultiBufferSource buffers, final int light)
    {
        renderItem(entity, stack, context, leftHand, pose, buffers, light);
    }
}
