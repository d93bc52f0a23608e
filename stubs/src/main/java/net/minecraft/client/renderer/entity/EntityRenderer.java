// Stand-in for Minecraft's EntityRenderer: draws entities of one type from a render state taken from the entity
// each frame. The stand-in draws nothing; it takes the state.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState>
{
    /** shadowRadius, in blocks */
    protected float shadowRadius;

    protected EntityRenderer(final EntityRendererProvider.Context context) {}

    /** Draws the entity from its state: the stand-in draws nothing. */
    public void render(final S state, final com.mojang.blaze3d.vertex.PoseStack pose, final net.minecraft.client.renderer.MultiBufferSource buffers, final int light) {}

    public abstract S createRenderState();

    /** The state of the entity at the frame: its position blended between the last tick and this one. */
    public final S createRenderState(final T entity, final float partialTick)
    {
        final S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(final T entity, final S state, final float partialTick)
    {
        state.x = entity.f_19790_ + (entity.getX() - entity.f_19790_) * partialTick;
        state.y = entity.f_19791_ + (entity.getY() - entity.f_19791_) * partialTick;
        state.z = entity.f_19792_ + (entity.getZ() - entity.f_19792_) * partialTick;
    }
}
