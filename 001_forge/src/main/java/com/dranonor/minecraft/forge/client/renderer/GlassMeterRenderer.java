/*
 * Draws an item's baked model and then item-specific indicators, acting as the custom
 * BlockEntityWithoutLevelRenderer for such items. m_108829_ first calls renderModel, which replays
 * the stack's model quads, and then the subclass's renderIndicators. renderIndicators can emit its
 * own quads through addVertex, using the render type from getRenderType.
 */
package com.dranonor.minecraft.forge.client.renderer;

import com.dranonor.minecraft.forge.client.GameRendering;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.model.data.ModelData;

import org.apache.commons.lang3.ArrayUtils;

@OnlyIn(Dist.CLIENT)
public abstract class GlassMeterRenderer extends BlockEntityWithoutLevelRenderer
{
    @SuppressWarnings("SameParameterValue")
    public static void addVertex(
        VertexConsumer vertexBuilder, com.mojang.blaze3d.vertex.PoseStack matrix,
        ColorARGB color, float x, float y, float u, float v)
    {
        // Each vertex lies in the z = 0 plane with normal (0, 0, 1) in the current pose and uses
        // the color's four channel values. It also gets the fixed overlay OverlayTexture.f_118083_
        // and the fixed light 0xF000F0, not any light from the caller.
        vertexBuilder
            .m_252986_(matrix.m_85850_().m_252922_(), x, y, 0.0F)
            .m_6122_(color.getRed().value, color.getGreen().value, color.getBlue().value, color.getAlpha().value)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(0xF000F0)
            .m_252939_(matrix.m_85850_().m_252943_(), 0.0F, 0.0F, 1.0F)
            .m_5752_();
    }

    public GlassMeterRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    @Override
    public void m_108829_(ItemStack itemStack, ItemDisplayContext displayContext,
        com.mojang.blaze3d.vertex.PoseStack matrixStack, MultiBufferSource renderBuffer,
        int combinedLight, int combinedOverlay)
    {
        // Model first, indicators second. The indicators are emitted after the model's quads and
        // receive neither combinedLight nor combinedOverlay.
        renderModel(itemStack, matrixStack, renderBuffer, combinedLight, combinedOverlay);
        renderIndicators(itemStack, matrixStack, renderBuffer);
    }

    @SuppressWarnings("SameReturnValue")
    protected RenderType getRenderType() {
        // Builds a new render type from GameRendering.EMPTY_TEXTURE on each call and is left open
        // to subclasses.
        return RenderType.m_110473_(GameRendering.EMPTY_TEXTURE);
    }

    protected ItemRenderer getItemRenderer() {
        return Minecraft.m_91087_().m_91291_();
    }

    protected abstract void renderIndicators(
        ItemStack itemStack, com.mojang.blaze3d.vertex.PoseStack matrixStack,
        MultiBufferSource renderBuffer);

    protected void renderModel(
        ItemStack stack, com.mojang.blaze3d.vertex.PoseStack matrix,
        MultiBufferSource buffer, int combinedLight, int combinedOverlay)
    {
        RenderType rendertype = ItemBlockRenderTypes.m_109279_(stack, true);
        // The model lookup passes no level and no entity, with a seed of 0.
        BakedModel model = getItemRenderer().m_174264_(stack, null, null, 0);
        VertexConsumer builder = ItemRenderer.m_115211_(
            buffer, rendertype, true, stack.m_41790_()
        );

        RandomSource random = RandomSource.m_216327_();
        // ArrayUtils.add appends null to the six Direction values, giving seven passes: one per
        // face plus one for the quads stored under no direction.
        for (Direction direction : ArrayUtils.add(Direction.values(), null)) {
            // Reseeding with 42 before every pass gives each getQuads call the same random
            // sequence, so the quads returned do not change from frame to frame.
            random.m_188584_(42L);
            getItemRenderer().m_115162_(matrix, builder, model.getQuads(null, direction, random, ModelData.EMPTY, rendertype), stack, combinedLight, combinedOverlay);
        }
    }
}
