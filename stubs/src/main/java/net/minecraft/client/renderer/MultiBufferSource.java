// Stand-in for Minecraft's MultiBufferSource: hands out the vertex buffer of each render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource
{
    VertexConsumer getBuffer(RenderType type);

    default VertexConsumer m_6299_(final RenderType type) { return getBuffer(type); }
}
