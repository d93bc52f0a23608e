/*
 * Defines the two vertical arrow kinds, one pointing up and one down, each with a rotation angle
 * and the y step its search walks. Each kind creates arrow indicators that draw a coloured
 * triangle turned by that angle.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public enum Arrows {
    /**
     * OVERHEAD walks upward (+1) with no rotation; UNDERFOOT walks downward (-1) and is turned 180
     * degrees so its tip points down.
     */
    OVERHEAD(0d, 1), UNDERFOOT(180d, -1);

    private final CommonMath.Angle angle;
    public final int step;

    Arrows(final double degrees, final int step) {
        this.angle = CommonMath.Angle.fromDegrees(degrees);
        this.step = step;
    }

    public Arrow create(final ColorARGB color, final TargetLocation location) {
        return new Arrow(color, location, angle);
    }

    static class Arrow extends Indicator {
        private final CommonMath.Angle angle;

        public Arrow(final ColorARGB color, final TargetLocation location, final CommonMath.Angle angle) {
            super(color, location);
            this.angle = angle;
        }

        @OnlyIn(Dist.CLIENT)
        public void draw(final VertexConsumer builder, final PoseStack matrix, final float size, final boolean drawOutline) {
            matrix.pushPose();
            // The rotation about the Z axis is applied inside push/pop, so the pose stack is
            // restored for the next indicator drawn.
            matrix.mulPose(Axis.ZP.rotation((float) angle.getRadians()));
            if (drawOutline) {
                // The same triangle a little larger in the outline colour, drawn first so the
                // arrow covers all but its rim.
                final float o = size * OUTLINE_SCALE;
                // Each shape sends four vertices, the fourth repeating the third. The tip sits at
                // (0, size) and the base corners at (-size, size/2) and (size, size/2), while u
                // and v span the texture from 0 to 1.
                this.addVertex(builder, matrix, OUTLINE_COLOR, 0f, o, 0.5f, 0f);
                this.addVertex(builder, matrix, OUTLINE_COLOR, -o, o / 2, 0f, 1f);
                this.addVertex(builder, matrix, OUTLINE_COLOR, o, o / 2, 1f, 1f);
                this.addVertex(builder, matrix, OUTLINE_COLOR, o, o / 2, 1f, 1f);
            }
            this.addVertex(builder, matrix, 0f, size, 0.5f, 0f);
            this.addVertex(builder, matrix, -size, size / 2, 0f, 1f);
            this.addVertex(builder, matrix, size, size / 2, 1f, 1f);
            this.addVertex(builder, matrix, size, size / 2, 1f, 1f);
            matrix.popPose();
        }
    }
}
