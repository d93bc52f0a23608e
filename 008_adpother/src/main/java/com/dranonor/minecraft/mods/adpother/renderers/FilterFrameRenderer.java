/*
 * Draws a filter frame's current render material as an item in the fixed display context, centred
 * in the block and enlarged to 1.2 times. Nothing is drawn when the tile reports an empty stack.
 * Paper is shown as a clay block instead.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FilterFrameRenderer
    implements BlockEntityRenderer<FilterFrame.BlockTile>
{
    /**
     * Built once and shared by every frame, so render must not modify it.
     */
    static final ItemStack PAPER_REPLACER = new ItemStack(Blocks.CLAY);

    public FilterFrameRenderer(BlockEntityRendererProvider.Context context) { }

    @Override
    public void render(
        FilterFrame.BlockTile p_blockEntity,
        float p_partialTick,
        PoseStack p_poseStack,
        MultiBufferSource p_bufferSource,
        int p_packedLight,
        int p_packedOverlay
    ) {
        var material = p_blockEntity.getRenderMaterial();
        if(material.isEmpty())
            return;
        if(material.getItem() == Items.PAPER)
            material = PAPER_REPLACER;
        // The 0.5 offset moves the origin from the block corner to its centre, and the 1.2 scale
        // draws the item a little larger than the block.
        float offset = 0.5f;
        float scale = 1.2f;
        // Push and pop keep the translate and scale from leaking into later rendering.
        p_poseStack.pushPose();
        p_poseStack.translate(offset, offset, offset);
        p_poseStack.scale(scale, scale, scale);
        Minecraft.getInstance().getItemRenderer().renderStatic(
            material, ItemDisplayContext.FIXED,
            p_packedLight, p_packedOverlay,
            p_poseStack, p_bufferSource,
            p_blockEntity.getLevel(),
            0
        );
        p_poseStack.popPose();
    }
}
