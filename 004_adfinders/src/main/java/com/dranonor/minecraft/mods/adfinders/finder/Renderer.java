/*
 * Draws a finder's arrows and needles onto the glass meter item, on the client only. The finder
 * state is looked up from the item stack, and nothing is drawn when there is none. Arrows are
 * drawn on the base plane. Needles are then stacked at growing depth offsets so that each one sits
 * in front of the one before. Each needle's angle comes from the carrier's centre position and
 * yaw, and its size and outline come from the finder type's settings.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.client.renderer.GlassMeterRenderer;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class Renderer extends GlassMeterRenderer {

    // --------------------------------------------------------------------------------------
    public Renderer(BlockEntityRenderDispatcher rendererDispatcher,
                    EntityModelSet entityModelSet) {
        super(rendererDispatcher, entityModelSet);
    }

    // --------------------------------------------------------------------------------------
    @Override
    protected void renderIndicators(ItemStack item, PoseStack matrix, MultiBufferSource renderBuffer) {
        // An empty lookup becomes null, so items without finder state leave the pose stack
        // untouched.
        FinderState finderState = Finder.findStateFor(item).orElse(null);
        if (finderState == null) {
            return;
        }

        // Every translation below stays inside this push, and the matching pop keeps it from
        // leaking into other rendering.
        matrix.pushPose();
        matrix.translate(0.5F, 0.5F, 0.5F);
        matrix.translate(0.0F, 0.0F, -0.04F);

        Entity carrier = finderState.getCarrier();
        Vect3d startPos = ForgeEntity.getCenterPosition(carrier);
        float rotationYaw = carrier.getYRot();
        if (carrier instanceof LivingEntity) {
            Minecraft mc = Minecraft.getInstance();
            // Living carriers normally use body yaw. The local player in first-person view keeps
            // getYRot instead, so the needles follow where the camera looks.
            if (carrier != mc.player || mc.options.getCameraType() != CameraType.FIRST_PERSON) {
                rotationYaw = ((LivingEntity) carrier).yBodyRot;
            }
        }

        FinderType finder = finderState.getFinder().getType();

        VertexConsumer builder = renderBuffer.getBuffer(getRenderType());
        float offset = 0.0F;

        // Arrows
        for (Arrows.Arrow arrow : finderState.getArrows().values()) {
            if (arrow != null) {
                matrix.translate(0.0F, 0.0F, offset);
                arrow.draw(builder, matrix,
                    (float) finder.arrowSize.get().doubleValue(),
                    finder.drawOutline.get());
                matrix.translate(0.0F, 0.0F, -offset);
            }
        }

        offset = Needle.OFFSET;
        // The needles start one OFFSET out, and each adds its current offset before being drawn.
        // The first needle therefore lies at 2×OFFSET and the second at 3×OFFSET from the arrow
        // plane.
        matrix.translate(0.0F, 0.0F, offset);

        // Needles
        for (Needle needle : finderState.getNeedles()) {
            CommonMath.Angle angle = needle.getAngle(startPos, rotationYaw);

            matrix.translate(0.0F, 0.0F, offset);
            needle.draw(builder, matrix, angle,
                (float) finder.needleLength.get().doubleValue(),
                (float) finder.needleWidth.get().doubleValue(),
                finder.drawOutline.get());
            matrix.translate(0.0F, 0.0F, -offset);
            offset += Needle.OFFSET;
        }

        matrix.popPose();
    }

}
