/*
 * Gives an item a custom renderer that is built lazily from a registered provider. register stores
 * a provider per item. On the first lookup, of(Item) turns that provider into one cached
 * ClientItemExtensions, whose constructor asks the provider for its renderer, and later lookups
 * return that same instance. getCustomRenderer hands out that renderer, and getFont returns the
 * client's font whatever the stack or context.
 */
package com.dranonor.minecraft.forge.client.renderer;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public class ClientItemExtensions implements IClientItemExtensions
{
    @FunctionalInterface
    public interface ItemRendererProvider {
        BlockEntityWithoutLevelRenderer create(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet);
    }
    
    public static ClientItemExtensions of(ItemRendererProvider provider) {
        return new ClientItemExtensions(provider);
    }

    private static final Map<Item, ItemRendererProvider> PROVIDERS = new ConcurrentHashMap<>();
    /**
     * Filled only by of(Item). Once an item has an entry here, a later register call for that item
     * changes PROVIDERS but not the instance already cached.
     */
    private static final Map<Item, ClientItemExtensions> EXTENSIONS = new ConcurrentHashMap<>();

    /**
     * The item is drawn by the renderer the provider makes (once, on first use).
     */
    public static void register(Item item, ItemRendererProvider provider) {
        PROVIDERS.put(item, provider);
    }

    /**
     * The extensions of an item registered with a renderer.
     */
    public static Optional<ClientItemExtensions> of(Item item) {
        // Empty when no provider was registered for the item. computeIfAbsent runs the factory at
        // most once per item, so the renderer is built a single time even when lookups happen at
        // the same moment.
        return Optional.ofNullable(PROVIDERS.get(item)).map(provider -> EXTENSIONS.computeIfAbsent(item, i -> of(provider)));
    }

    protected final BlockEntityWithoutLevelRenderer renderer;

    protected ClientItemExtensions(ItemRendererProvider provider) {
        Minecraft mc = Minecraft.m_91087_();
        renderer = provider.create(mc.m_167982_(), mc.m_167973_());
    }

    @Override
    public @Nullable Font getFont(ItemStack stack, FontContext context) {
        return Minecraft.m_91087_().f_91062_;
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return renderer;
    }
}
