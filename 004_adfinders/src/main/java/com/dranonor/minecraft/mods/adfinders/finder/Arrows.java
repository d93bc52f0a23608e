package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Vertical scan directions. OVERHEAD walks up (step +1) and draws unrotated; UNDERFOOT walks down
 * (step -1) and draws turned 180 degrees, so it points the other way.
 */
public enum Arrows {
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
        public void draw(final IVertexBuilder builder, final MatrixStack matrix, final float size) {
            matrix.func_227860_a_();
            matrix.func_227863_a_(Vector3f.field_229183_f_.func_229193_c_((float) angle.getRadians()));
            // Apex at (0, size), base corners at (-size, size/2) and (size, size/2). The fourth
            // vertex repeats the third, so the four vertices still trace a triangle.
            this.addVertex(builder, matrix, 0f, size, 0.5f, 0f);
            this.addVertex(builder, matrix, -size, size / 2, 0f, 1f);
            this.addVertex(builder, matrix, size, size / 2, 1f, 1f);
            this.addVertex(builder, matrix, size, size / 2, 1f, 1f);
            matrix.func_227865_b_();
        }
    }
}
