// Stand-in for Minecraft's EntityRendererProvider: makes the renderer of an entity type once the client's
// resources are there.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity>
{
    EntityRenderer<T, ?> create(Context context);

    /** What the client hands a renderer it makes. */
    class Context
    {
    }
}
