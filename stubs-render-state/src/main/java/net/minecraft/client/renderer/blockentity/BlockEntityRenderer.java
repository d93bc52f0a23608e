// Stand-in for Minecraft's BlockEntityRenderer (1.21.9 form): each frame, reads what it draws of a block entity into a
// render state, then submits that state (the stand-in draws nothing).
package net.minecraft.client.renderer.blockentity;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState>
{
    S createRenderState();

    /** The light the block entity is drawn in: the block's own (block light, packed as the game packs it; no sky light). */
    default void extractRenderState(final T blockEntity, final S renderState, final float partialTick, final Vec3 cameraPosition,
                                    @Nullable final ModelFeatureRenderer.CrumblingOverlay breakProgress)
    {
        renderState.lightCoords = blockEntity.getBlockState().getLightEmission() << 4;
    }

    void submit(S renderState, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState);
}
