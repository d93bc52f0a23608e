// Stand-in for Minecraft's BlockEntityRenderers: the renderer provider of each block entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers
{
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new ConcurrentHashMap<>();

    private BlockEntityRenderers() {}

    public static <T extends BlockEntity> void register(final BlockEntityType<? extends T> type, final BlockEntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }

    public static BlockEntityRendererProvider<?> get(final BlockEntityType<?> type) { return PROVIDERS.get(type); }

    /** A renderer from each provider, by block entity type (the client loaded its resources). */
    public static Map<BlockEntityType<?>, Object> createEntityRenderers(final BlockEntityRendererProvider.Context context)
    {
        final Map<BlockEntityType<?>, Object> renderers = new HashMap<>();
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }
}
