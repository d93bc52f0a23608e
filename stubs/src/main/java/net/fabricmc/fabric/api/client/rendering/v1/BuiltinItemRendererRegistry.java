// Stand-in for Fabric API's BuiltinItemRendererRegistry: the renderers that draw items by code, one per item.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class BuiltinItemRendererRegistry
{
    public static final BuiltinItemRendererRegistry INSTANCE = new BuiltinItemRendererRegistry();

    private final Map<Item, DynamicItemRenderer> renderers = new ConcurrentHashMap<>();

    private BuiltinItemRendererRegistry() {}

    public void register(final ItemLike item, final DynamicItemRenderer renderer)
    {
        // A second register for the same item silently replaces the earlier renderer here. Fabric
        // API refuses a second renderer for an item with an IllegalArgumentException.
        renderers.put(item.asItem(), renderer);
    }

    /** The renderer registered for the item, or null. */
    @Nullable
    public DynamicItemRenderer get(final ItemLike item)
    {
        return renderers.get(item.asItem());
    }

    @FunctionalInterface
    public interface DynamicItemRenderer
    {
        void render(ItemStack stack, ItemDisplayContext mode, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay);
    }
}
