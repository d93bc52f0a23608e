// Stand-in for Minecraft's EntityRenderers: which provider makes the renderer of each entity type (kept for the
// client; nothing is drawn in the stand-in).
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers
{
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new ConcurrentHashMap<>();

    private EntityRenderers() {}

    public static <T extends Entity> void register(final EntityType<? extends T> type, final EntityRendererProvider<T> provider)
    {
        PROVIDERS.put(type, provider);
    }
}
