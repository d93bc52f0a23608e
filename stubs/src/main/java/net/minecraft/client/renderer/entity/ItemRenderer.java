// Stand-in for Minecraft's ItemRenderer: draws item models; the stand-in's models have no faces and it draws nothing
// but the items drawn by code (by their renderers).
// When the client loads its resources, every registered item gets a model, which the loaders let mods replace.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer
{
    private static final Map<Item, BakedModel> MODELS = new ConcurrentHashMap<>();

    /** Bakes the model of every item (without faces): the map the loaders hand to mods. */
    public static Map<Item, BakedModel> bakeModels()
    {
        for (final Item item : BuiltInRegistries.ITEM) MODELS.put(item, (state, side, random) -> List.of());
        return MODELS;
    }

    /** The item's baked model (one without faces before the models are baked). */
    public BakedModel getModel(final ItemStack stack, @Nullable final Level level, @Nullable final LivingEntity entity, final int seed)
    {
        return MODELS.getOrDefault(stack.getItem(), (state, side, random) -> List.of());
    }

    public BakedModel m_174264_(final ItemStack stack, @Nullable final Level level, @Nullable final LivingEntity entity, final int seed)
    {
        return getModel(stack, level, entity, seed);
    }

    /** The buffer of the render type (the glint of enchanted items is not drawn). */
    public static VertexConsumer getFoilBufferDirect(final MultiBufferSource buffers, final RenderType type, final boolean noEntity, final boolean withGlint)
    {
        return buffers.getBuffer(type);
    }

    public static VertexConsumer m_115211_(final MultiBufferSource buffers, final RenderType type, final boolean noEntity, final boolean withGlint)
    {
        return getFoilBufferDirect(buffers, type, noEntity, withGlint);
    }

    public void renderQuadList(final PoseStack pose, final VertexConsumer buffer, final List<BakedQuad> quads, final ItemStack stack,
            final int light, final int overlay) { }

    public void m_115162_(final PoseStack pose, final VertexConsumer buffer, final List<BakedQuad> quads, final ItemStack stack,
            final int light, final int overlay)
    {
        renderQuadList(pose, buffer, quads, stack, light, overlay);
    }

    /** Draws the stack that the entity holds or wears with the stack's model (see render). */
    public void renderStatic(@Nullable final LivingEntity entity, final ItemStack stack, final ItemDisplayContext context, final boolean leftHand,
            final PoseStack pose, final MultiBufferSource buffers, @Nullable final Level level, final int light, final int overlay, final int seed)
    {
        if (!stack.isEmpty()) render(stack, context, leftHand, pose, buffers, light, overlay, getModel(stack, level, entity, seed));
    }

    /**
     * Draws the stack with the model: an item whose model is built-in by the renderer its loader holds for it (NeoForge's
     * and Forge's client extensions of the item), on Fabric an item that Fabric API's registry holds a renderer for.
     * The stand-in draws nothing else.
     */
    public void render(final ItemStack stack, final ItemDisplayContext context, final boolean leftHand, final PoseStack pose,
            final MultiBufferSource buffers, final int light, final int overlay, final BakedModel model)
    {
        if (standin.ModLoading.current == standin.ModLoading.Loader.FABRIC)
        {
            final var renderer = net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry.INSTANCE.get(stack.getItem());
            if (renderer != null) renderer.render(stack, context, pose, buffers, light, overlay);
            return;
        }
        if (!model.isCustomRenderer()) return;
        final BlockEntityWithoutLevelRenderer renderer = standin.ModLoading.current == standin.ModLoading.Loader.FORGE
            ? net.minecraftforge.client.extensions.common.IClientItemExtensions.of(stack).getCustomRenderer()
            : net.neoforged.neoforge.client.extensions.common.IClientItemExtensions.of(stack).getCustomRenderer();
        if (renderer != null) renderer.renderByItem(stack, context, pose, buffers, light, overlay);
    }

    public void m_269491_(@Nullable final LivingEntity entity, final ItemStack stack, final ItemDisplayContext context, final boolean leftHand,
            final PoseStack pose, final MultiBufferSource buffers, @Nullable final Level level, final int light, final int overlay, final int seed)
    {
        renderStatic(entity, stack, context, leftHand, pose, buffers, level, light, overlay, seed);
    }

    /** Draws the stack in a fixed place (item frames, block entities): nothing drawn in the stand-in. */
    public void renderStatic(final ItemStack stack, final ItemDisplayContext context, final int light, final int overlay, final PoseStack pose,
            final MultiBufferSource buffers, @Nullable final Level level, final int seed) { }
}
