// Stand-in for Minecraft's BlockEntityRenderers: the renderer provider of each block entity type.
package net.minecraft.client.renderer.blockentity;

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
}
