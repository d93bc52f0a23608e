// Stand-in for Minecraft's ItemStackRenderState: the item a frame draws (resolved from its stack), and its submit.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState
{
    ItemStack stack = ItemStack.EMPTY;

    /** Submits the item's model at the pose (the stand-in draws nothing). */
    public void submit(final PoseStack poseStack, final SubmitNodeCollector nodeCollector, final int lightCoords, final int overlayCoords,
                       final int outlineColor)
    {
    }
}
