/*
 * Draws a pump block entity as a hopper that stretches vertically and a cogwheel that spins above
 * it, both driven by the entity's hopper animation value. extractRenderState runs with access to
 * the block entity and fills a PumpRenderState. submit then works only from that state, so
 * anything it needs must be copied there first. The cogwheel is the item registered as
 * create:cogwheel when present, otherwise a spruce fence drawn three times as a substitute.
 */
package com.dranonor.minecraft.mods.adchimneys.client;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.Lazy;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractPumpTile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class PumpRenderer implements BlockEntityRenderer<AbstractPumpTile, PumpRenderState> {

    ///////////////////////////////////////////// Constructors & Fields /////////////////////////////////////////////

    public static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = BlockDisplayContext.create();

    protected final ItemModelResolver itemModelResolver;
    protected final BlockModelResolver blockModelResolver;

    protected final Lazy<ItemStack> vanillaCogwheel = Lazy.of(() -> new ItemStack(Items.SPRUCE_FENCE));
    /**
     * When no item is registered under that id the stack is ItemStack.EMPTY, which
     * extractRenderState treats as the signal to fall back to the fence.
     */
    protected final Lazy<ItemStack> createCogwheel = Lazy.of(() -> BuiltInRegistries.ITEM.get(Identifier.fromNamespaceAndPath("create", "cogwheel"))
                                                                            .map(ItemStack::new)
                                                                            .orElse(ItemStack.EMPTY));

    public PumpRenderer(BlockEntityRendererProvider.Context context) {
        itemModelResolver = context.itemModelResolver();
        blockModelResolver = context.blockModelResolver();
    }

    ///////////////////////////////////////////// Render state /////////////////////////////////////////////

    @Override
    public PumpRenderState createRenderState() { return new PumpRenderState(); }

    @Override
    public void extractRenderState(AbstractPumpTile blockEntity,
                                   PumpRenderState renderState,
                                   float partialTick,
                                   Vec3 cameraPosition,
                                   @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        // The inherited call fills the base fields of the state, including the lightCoords that
        // submit passes to both models.
        BlockEntityRenderer.super.extractRenderState(blockEntity, renderState, partialTick, cameraPosition, breakProgress);

        // Progress is sampled at partialTick so the motion stays smooth between ticks.
        renderState.animationProgress = blockEntity.hopperAnimation().getValue(partialTick);
        renderState.vanillaCogwheel = createCogwheel.get().isEmpty();
        // The chosen stack is resolved in the FIXED display context with a null entity and seed 0.
        itemModelResolver.updateForTopItem(renderState.cogwheelRenderState,
                                           renderState.vanillaCogwheel ? vanillaCogwheel.get() : createCogwheel.get(),
                                           ItemDisplayContext.FIXED,
                                           blockEntity.getLevel(),
                                           null,
                                           0);
        blockModelResolver.update(renderState.hopperRenderState,
                                  Blocks.HOPPER.defaultBlockState(),
                                  BLOCK_DISPLAY_CONTEXT);
    }

    ///////////////////////////////////////////// Render submit /////////////////////////////////////////////

    @Override
    public void submit(PumpRenderState renderState,
                       PoseStack poseStack,
                       SubmitNodeCollector nodeCollector,
                       CameraRenderState cameraRenderState) {
        // The hopper is submitted before the cogwheel; each call pushes and pops its own pose so
        // transforms do not leak from one to the other.
        renderHopper(renderState.hopperRenderState, renderState.animationProgress, renderState.lightCoords, poseStack, nodeCollector);
        renderCogwheel(renderState.cogwheelRenderState, renderState.animationProgress, renderState.vanillaCogwheel, renderState.lightCoords, poseStack, nodeCollector);
    }

    protected void renderHopper(BlockModelRenderState hopperRenderState,
                                float progress,
                                int lightCoords,
                                PoseStack poseStack,
                                SubmitNodeCollector nodeCollector) {
        // 3/16 of a block on each side; with the 10/16 scale the hopper spans 0.1875 to 0.8125 in
        // X and Z, centered in the block.
        final var offset = 0.1875f; // Hopper offset from block border.
        final var scale = 0.625f; // Hopper scale in XZ.
        // The height scale is taken from the bounds 0.5 to 0.875 according to progress.
        final var scaleY = FloatBounds.between(0.5f, 0.875f).interpolateUp(progress); // Vertical scale.

        poseStack.pushPose();
        poseStack.translate(offset, 0.01f, offset); // Small lift to fix Z-fighting.
        poseStack.scale(scale, scaleY, scale);
        hopperRenderState.submit(poseStack, nodeCollector, lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }

    protected void renderCogwheel(ItemStackRenderState itemStackRenderState,
                                  float progress,
                                  boolean vanilla,
                                  int lightCoords,
                                  PoseStack poseStack,
                                  SubmitNodeCollector nodeCollector) {
        final var offset = 0.25f; // Vertical offset of the cogwheel.
        final var dy = 0.001f; // For Z-fighting.
        final var scale = 1f;
        // The Y angle is taken from the bounds 0 to 360 degrees by progress, in the same way as
        // the hopper height.
        final var rotationY = FloatBounds.between(0f, 360f).interpolateUp(progress);
        final var angleStep = 120f;

        // The vanilla substitute is drawn three times, turned by 120 degrees each.
        for (var i = 0; i < (vanilla ? 3 : 1); i++) {
            poseStack.pushPose();
            // Each copy sits a little higher than the last: for i = 0, 1, 2 the height is 0.251,
            // 0.252 and 0.253, so overlapping copies do not share one depth.
            poseStack.translate(0.5f, offset + dy * (i + 1), 0.5f);
            // Pose multiplications apply to the model in reverse order, so the item is first
            // tipped 90 degrees about X to lie flat, then turned about Y, then moved to the block
            // center.
            poseStack.mulPose(Axis.YP.rotationDegrees(rotationY + angleStep * i).get(new Matrix4f()));
            poseStack.mulPose(Axis.XP.rotationDegrees(90f).get(new Matrix4f()));
            poseStack.scale(scale, scale, scale);
            itemStackRenderState.submit(poseStack, nodeCollector, lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
    }
}
