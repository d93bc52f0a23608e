// Stand-in for Minecraft's ItemInHandRenderer: draws held and worn items; the stand-in draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer
{
    public void renderItem(final LivingEntity entity, final ItemStack stack, final ItemDisplayContext context, final boolean leftHand,
            final PoseStack pose, final MultiBufferSource buffers, final int light) { }

    public void m_269530_(final LivingEntity entity, final ItemStack stack, final ItemDisplayContext context, final boolean leftHand,
            final PoseStack pose, final MultiBufferSource buffers, final int light)
    {
        renderItem(entity, stack, context, leftHand, pose, buffers, light);
    }
}
