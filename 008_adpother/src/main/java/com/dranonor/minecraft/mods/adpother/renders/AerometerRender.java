/*
 * Draws the aerometer's gauge over its item stack. handle renders at scale 1. renderItem finds the
 * entity carrying the stack and reads that entity's pollution. It then draws one coloured needle
 * per pollutant, and a red triangle when explosion risk is reported. All drawing sits between
 * MeterIndicators.beforeRender and afterRender. Each needle is pushed a little further along z
 * than the previous one, so later needles are layered over earlier ones.
 */
package com.dranonor.minecraft.mods.adpother.renders;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.ForgeRendering;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.coremod.hooks.RenderItemHook;
import com.dranonor.minecraft.forge.items.ForgeItem;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.awt.Color;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

public class AerometerRender extends RenderItemHook
{
    /**
     * Fill colour for the explosion-risk triangle.
     */
    static final ColorARGB COLOR_RED = ColorARGB.from(Color.RED);

    public static void handle(ItemStack stack)
    {
        renderItem(stack, 1);
    }

    /**
     * scale multiplies every vertex coordinate of the needles and the triangle, so 2 doubles their
     * drawn size without moving their pivot.
     */
    public static void renderItem(ItemStack stack, double scale)
    {
        // Validate
        if (ForgeItem.isBroken(stack)) return;
        // A broken or uncarried stack returns before any render state is touched, so beforeRender
        // and afterRender stay paired.
        final Entity carrier = Aerometer.findCarrierFor(stack);
        if (carrier == null) return;
        EntityPollution pollution = WorldData.getEntityPollution(carrier);
        // Render
        ForgeRendering.MeterIndicators.beforeRender(0.08F);
        // The first translate moves the whole gauge out by OFFSET. Needle i, counting from 0, then
        // sits at (i + 2) * OFFSET: 0.002, 0.003, 0.004 for three pollutants.
        double offset = Needle.OFFSET;
        GlStateManager.func_179137_b(0, 0, offset);
        // Stream order decides the z layering, because each needle is drawn in front of the
        // previous one.
        for (Pollutant<?> pollutant : pollution.getPollutants().collect(Collectors.toList()))
        {
            // The pollutant's influence as a fraction, which Needle.draw turns into a rotation.
            float factor = pollution.getInfluenceOf(pollutant).toFraction();
            ColorARGB color = pollutant.getColor();
            // Translating forward and then back by the same offset leaves a net change of zero per
            // pass, so only the growing offset separates the needles.
            GlStateManager.func_179137_b(0, 0, offset);
            Needle.draw(color, factor, scale);
            GlStateManager.func_179137_b(0, 0, -offset);
            offset += Needle.OFFSET;
        }
        // Drawn after the loop has cancelled its own translations, so the triangle sits at the
        // base OFFSET depth, behind every needle.
        if (pollution.hasExplosionRisk())
        {
            ExplosionRiskIndicator.draw(COLOR_RED, scale);
        }
        ForgeRendering.MeterIndicators.afterRender();
    }

    static class ExplosionRiskIndicator
    {
        @SideOnly(Side.CLIENT)
        public static void draw(ColorARGB color, double scale)
        {
            // At scale 1 the triangle's apex is at y 0.3 and its base runs from x -0.3 to 0.3 at y
            // 0.15, each vertex with a matching texture coordinate.
            double size = (0.3) * scale;
            GlStateManager.func_179131_c(color.getRed().toFloat(), color.getGreen().toFloat(), color.getBlue().toFloat(), color.getAlpha().toFloat());
            Tessellator tess = Tessellator.func_178181_a();
            BufferBuilder buff = tess.func_178180_c();
            buff.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181707_g);
            buff.func_181662_b(0, size, 0).func_187315_a(0.5, 0).func_181675_d();
            buff.func_181662_b(-size, size / 2, 0).func_187315_a(0, 1).func_181675_d();
            buff.func_181662_b(size, size / 2, 0).func_187315_a(1, 1).func_181675_d();
            tess.func_78381_a();
            // Resets the colour to opaque white so whatever renders next is not tinted red.
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    static class Needle
    {
        // @off
        private static final double WIDTH   = 0.1D;
        private static final double LENGTH  = 0.35D;

        /**
         * Depth step between layered gauge elements, small enough to look flat yet keep them
         * apart.
         */
        public static final double OFFSET = 0.001d;

        /**
         * Bounds from which draw obtains the needle angle through approxDown.
         */
        public static FloatBounds angle = new FloatBounds(0.0f, 180.0f);

        public static CommonMath.Angle minAngle = CommonMath.Angle.fromDegrees(180);
        public static CommonMath.Angle maxAngle = CommonMath.Angle.fromDegrees(0);
        // @on

        @SideOnly(Side.CLIENT)
        public static void draw(ColorARGB color, float factor, double scale)
        {
            // Subtracting 90 centres the swing on +y. A value of 90 leaves the needle upright,
            // while 0 and 180 turn it a quarter-turn to either side.
            double degrees = angle.approxDown(factor) - 90;
            GL11.glRotated(degrees, 0, 0, 1);
            GL11.glColor4f(color.getRed().toFloat(), color.getGreen().toFloat(), color.getBlue().toFloat(), color.getAlpha().toFloat());
            GL11.glBegin(GL11.GL_QUADS);
            // At scale 1 the quad spans x -0.05 to 0.05 and y about -0.07 to 0.35, so the needle
            // reaches slightly below its pivot.
            GL11.glVertex3d(-(WIDTH / 2.0) * scale, -0.06999999999999999 * scale, 0);
            GL11.glVertex3d((WIDTH / 2.0) * scale, -0.06999999999999999 * scale, 0);
            GL11.glVertex3d((WIDTH / 2.0) * scale, LENGTH * scale, 0);
            GL11.glVertex3d(-(WIDTH / 2.0) * scale, LENGTH * scale, 0);
            GL11.glEnd();
            // Rotating back by the same angle restores the matrix, because no push or pop
            // surrounds the needle. The next needle and the triangle therefore start unrotated.
            GL11.glRotated(-degrees, 0, 0, 1);
        }
    }
}
