/*
 * Renders a gas entity by tessellating the block state it carries into the translucent
 * moving-block buffer, offset and scaled on each axis by values the entity supplies.
 * extractRenderState stores the entity itself in the State. render then reads the entity's level,
 * carried state and position directly rather than copied fields. When there is no carried state or
 * its shape isn't MODEL, nothing is drawn and super.render is skipped as well.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.minecraft.mods.adpother.entities.GasEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.RenderShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GasRenderer extends EntityRenderer<GasEntity, GasRenderer.State> {

    /** The render state carries the gas entity it was taken from. */
    public static class State extends EntityRenderState {
        /**
         * Set in extractRenderState; render assumes it is non-null.
         */
        public GasEntity gas;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(GasEntity p_gas, State p_state, float p_partialTicks) {
        super.extractRenderState(p_gas, p_state, p_partialTicks);
        p_state.gas = p_gas;
    }


    public GasRenderer(
            EntityRendererProvider.Context p_context
    ) {
        super(p_context);
        // The shadow is drawn with a radius of half a block.
        this.shadowRadius = 0.5f;
    }

    @SuppressWarnings("deprecation")
    public ResourceLocation getTextureLocation(
            GasEntity p_gas
    ) {
        // The carried block's model is textured from the block atlas, so that atlas is reported.
        return TextureAtlas.LOCATION_BLOCKS;
    }

    @Override
    public void render(
            State p_state,
            PoseStack p_poseStack,
            MultiBufferSource p_buffer,
            int p_packedLight
    ) {
        var p_gas = p_state.gas;
        var level = p_gas.level();
        var gasState = p_gas.getCarriedBlockState().orElse(null);
        // Returning here also skips super.render, so an entity with no carried block draws nothing
        // at all.
        if (gasState == null) return;

        if (gasState.getRenderShape() != RenderShape.MODEL)
            return;

        p_poseStack.pushPose();
        // Translation comes before scaling, so the offsets are in unscaled block units and the
        // scale applies around the moved origin.
        p_poseStack.translate(
            p_gas.getRenderOffset(Direction.Axis.X),
            p_gas.getRenderOffset(Direction.Axis.Y),
            p_gas.getRenderOffset(Direction.Axis.Z)
        );
        p_poseStack.scale(
            p_gas.getRenderScale(Direction.Axis.X),
            p_gas.getRenderScale(Direction.Axis.Y),
            p_gas.getRenderScale(Direction.Axis.Z)
        );

        BlockRenderDispatcher blockRenderer = Minecraft.getInstance().getBlockRenderer();
        RenderType renderType = RenderType.translucentMovingBlock();
        BlockPos blockPos = p_gas.blockPosition();
        // Passing false for side checks draws every face whatever the neighbours are; the seed
        // from the block position keeps the model's random choices the same at a given position
        // even though a new RandomSource is created each frame.
        blockRenderer.getModelRenderer()
                .tesselateBlock(
                        level,
                        blockRenderer.getBlockModel(gasState),
                        gasState,
                        blockPos,
                        p_poseStack,
                        p_buffer.getBuffer(renderType),
                        false,
                        RandomSource.create(),
                        gasState.getSeed(blockPos),
                        OverlayTexture.NO_OVERLAY
                );

        p_poseStack.popPose();
        // super.render runs after the pose is popped, so the entity's offset and scale don't apply
        // to it.
        super.render(p_state, p_poseStack, p_buffer, p_packedLight);
    }
}
