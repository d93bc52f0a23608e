// Stand-in for blaze3d's VertexConsumer: receives the vertices of what is drawn; only the members the mods call.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer
{
    /**
     * Abstract in this stub; in Minecraft a default that transforms the point by the matrix and
     * then calls vertex(x, y, z).
     */
    VertexConsumer vertex(Matrix4f pose, float x, float y, float z);

    default VertexConsumer m_252986_(final Matrix4f pose, final float x, final float y, final float z) { return vertex(pose, x, y, z); }

    VertexConsumer color(int red, int green, int blue, int alpha);

    default VertexConsumer m_6122_(final int red, final int green, final int blue, final int alpha) { return color(red, green, blue, alpha); }

    VertexConsumer uv(float u, float v);

    default VertexConsumer m_7421_(final float u, final float v) { return uv(u, v); }

    VertexConsumer overlayCoords(int overlay);

    default VertexConsumer m_86008_(final int overlay) { return overlayCoords(overlay); }

    VertexConsumer uv2(int light);

    default VertexConsumer m_85969_(final int light) { return uv2(light); }

    VertexConsumer normal(Matrix3f normal, float x, float y, float z);

    default VertexConsumer m_252939_(final Matrix3f normal, final float x, final float y, final float z) { return this.normal(normal, x, y, z); }

    void endVertex();

    default void m_5752_() { endVertex(); }
}
