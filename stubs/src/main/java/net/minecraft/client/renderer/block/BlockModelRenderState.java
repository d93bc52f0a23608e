// Stand-in for Minecraft's BlockModelRenderState: the model of a block state, resolved for a frame, and its submit.
package net.minecraft.client.renderer.block;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.resources.model.BakedModel;

public class BlockModelRenderState
{
    @Nullable
    BakedModel model;

    /** Submits the model at the pose (the stand-in draws nothing). */
    public void submit(final PoseStack poseStack, final SubmitNodeCollector nodeCollector, final int lightCoords, final int overlayCoords,
                       final int outlineColor)
    {
    }
}
