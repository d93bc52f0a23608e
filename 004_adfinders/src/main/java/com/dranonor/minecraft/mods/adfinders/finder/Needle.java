package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.GameMath;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Comparator;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Needle pointing from the carrier toward a target location; Renderer sorts these with
 * SORTING_COMPARATOR before drawing them.
 */
public class Needle extends Indicator {

    /**
     * Depth step between stacked needles. Renderer adds it once per needle so overlapping quads
     * sit at different depths.
     */
    public static final float OFFSET = 0.001f;

    /**
     * Farthest target first. Different needles at the same distance also compare as 0.
     */
    public static final Comparator<Needle> SORTING_COMPARATOR =
            (t1, t2) -> t1.equals(t2) ? 0 : -Double.compare(t1.getTargetLocation().distance, t2.getTargetLocation().distance);

    public Needle(ColorARGB color, TargetLocation location) {
        super(color, location);
    }

    // Rotated quad reaching from -length/5 behind the pivot to length in front of it
    @OnlyIn(Dist.CLIENT)
    public void draw(final VertexConsumer builder, final PoseStack matrix, final CommonMath.Angle angle, float length, float width, boolean drawOutline) {
        matrix.pushPose();

        // The rotation is applied before the vertices, so the quad is built in rotated space. The
        // closing call at the end keeps it from carrying over to the next needle.
        matrix.mulPose(Axis.ZP.rotation((float) angle.getRadians()));
        float sL = length;
        float sW = width / 2f;
        if (drawOutline) {
            // The same quad a little larger in the outline colour, drawn first so the needle
            // covers all but its rim.
            final float oL = sL * OUTLINE_SCALE, oW = sW * OUTLINE_SCALE;
            addVertex(builder, matrix, OUTLINE_COLOR, -oW, -oL / 5f, 0, 0);
            addVertex(builder, matrix, OUTLINE_COLOR, oW, -oL / 5f, 1, 0);
            addVertex(builder, matrix, OUTLINE_COLOR, oW, oL, 1, 1);
            addVertex(builder, matrix, OUTLINE_COLOR, -oW, oL, 0, 1);
        }
        // Example: length 10 and width 2 give x from -1 to 1 and y from -2 to 10.
        addVertex(builder, matrix, -sW, -sL / 5f, 0, 0);
        addVertex(builder, matrix, sW, -sL / 5f, 1, 0);
        addVertex(builder, matrix, sW, sL, 1, 1);
        addVertex(builder, matrix, -sW, sL, 0, 1);

        matrix.popPose();
    }

    /**
     * Bearing from the target's block center to startPos, taken relative to rotationYaw so the
     * needle turns as the carrier turns.
     */
    public CommonMath.Angle getAngle(Vect3d startPos, float rotationYaw) {
        Vect3d targetPos = GameWorld.getBlockCenter(getTargetLocation().position);
        Vect3d delta = startPos.subtract(targetPos);
        return CommonMath.Angle.fromDegrees(rotationYaw - 90 - GameMath.arcTan(delta.z, delta.x));
    }
}
