/*
 * Draws the client-side dial of an aerometer item: one coloured needle per pollutant the carrying
 * entity is exposed to, and a red triangle when client-side gas detection flags explosion risk.
 * GlassMeterRenderer calls renderIndicators, which reads the carrier's pollution from WorldData
 * and uses renderNeedle and renderExplosionRiskIndicator to emit quads into one shared vertex
 * buffer.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.client.renderer.GlassMeterRenderer;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;
import com.dranonor.minecraft.mods.adpother.pollution.ClientSideEntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;
import java.util.Optional;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Quaternionf;

@OnlyIn(Dist.CLIENT)
public class AerometerRenderer extends GlassMeterRenderer {

    static final ColorARGB COLOR_RED = ColorARGB.from(Color.RED);

    public AerometerRenderer(final BlockEntityRenderDispatcher dispatcher, final EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }


    @Override
    protected void renderIndicators(final ItemStack stack, final PoseStack matrix, final MultiBufferSource buffer) {
        // Broken meters and meters with no carrier entity draw nothing; both exits happen before
        // pushPose, so the pose stack stays balanced.
        if (ForgeItem.isBroken(stack)) return;

        final Optional<Entity> carrier = Aerometer.getCarrierFor(stack);
        if (carrier.isEmpty()) return;

        final EntityPollution pollution = WorldData.getEntityPollution(carrier.get());
        final VertexConsumer builder = buffer.getBuffer(getRenderType());

        double needleOffset = 0.001d; // limit z-fighting
        double offset = needleOffset;

        // All translations here are undone by the popPose below, leaving the caller's pose
        // untouched.
        matrix.pushPose();
        matrix.translate(0.5f, 0.5f, 0.5f);
        matrix.translate(0f, 0f, -0.04f); // glass top dent compensation

        matrix.translate(0, 0, offset);
        // Each needle is pushed forward by a growing depth and then pulled back, so with a 0.001
        // step the first needle sits at 0.002 past the base, the second at 0.003, and so on. No
        // two needles share a depth.
        for (final Pollutant<?> pollutant : pollution.getPollutants().toList()) {
            final float factor = pollution.getInfluenceOf(pollutant).toFraction();
            final ColorARGB color = pollutant.getColor();
            matrix.translate(0, 0, offset);
            renderNeedle(builder, matrix, color, factor);
            matrix.translate(0, 0, -offset);
            offset += needleOffset;
        }

        // Only the client-side pollution type carries a gas detection result; other types never
        // show the warning. The triangle is drawn at the base depth because the loop cancels its
        // own translations.
        if (pollution instanceof ClientSideEntityPollution cp && cp.getGasDetection().getResult().explosionRisk()) {
            renderExplosionRiskIndicator(builder, matrix, COLOR_RED);
        }

        matrix.popPose();


    }

    protected void renderExplosionRiskIndicator(final VertexConsumer builder, final PoseStack matrix, final ColorARGB color) {

        // Gives an apex at y 0.3 and a base at y 0.15 running from x -0.3 to 0.3.
        final float size = 0.3f;

        // triangle drawn as a quad with the last vertex repeated
        //       u v
        addVertex(builder, matrix, color, 0, size, 1 / 2.0f, 0);
        addVertex(builder, matrix, color, -size, size / 2, 0, 1);
        addVertex(builder, matrix, color, +size, size / 2, 1, 1);
        addVertex(builder, matrix, color, +size, size / 2, 1, 1);

    }

    protected void renderNeedle(final VertexConsumer builder, final PoseStack matrix, final ColorARGB color, float factor) {

        // 90deg: vertical, 0deg: horizontal

        final CommonMath.Angle angle = CommonMath.Angle.fromDegrees(FloatBounds.between(0, 180).interpolateDown(factor) - 90);

        // The rotation is confined to this push/pop pair, so each needle turns from the same
        // unrotated pose instead of adding to the previous needle's angle.
        matrix.pushPose(); {

            matrix.mulPose(new Quaternionf().rotateZ((float) angle.getRadians()));

            // The quad is 0.1 wide and runs from y -0.07 to 0.35, leaving a short tail behind the
            // pivot at the dial centre.
            float sW = 0.05f; // width
            float sL = 0.35f; // length

            //           x    y   u  v
            addVertex(builder, matrix, color, -sW, -sW * 1.4f, 0, 0);
            addVertex(builder, matrix, color, +sW, -sW * 1.4f, 1, 0);
            addVertex(builder, matrix, color, +sW, sL, 1, 1);
            addVertex(builder, matrix, color, -sW, sL, 0, 1);

        } matrix.popPose();

    }


}
