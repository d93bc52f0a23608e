// Stand-in for Minecraft's RenderLayer: extra drawing over an entity's model; only the members the mods call.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M>
{
    private final RenderLayerParent<T, M> renderer;

    public RenderLayer(final RenderLayerParent<T, M> renderer)
    {
        this.renderer = renderer;
    }

    public M getParentModel() { return renderer.getModel(); }

    public M m_117386_() { return getParentModel(); }

    public abstract void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount,
            float partialTicks, float ageInTicks, float netHeadYaw, float headPitch);
}
