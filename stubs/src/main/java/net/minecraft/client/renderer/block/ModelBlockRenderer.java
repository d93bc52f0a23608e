// Stand-in for Minecraft's ModelBlockRenderer: puts the faces of a block model into a buffer; the stand-in draws nothing.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer
{
    public void tesselateBlock(final BlockGetter level, final BakedModel model, final BlockState state, final BlockPos pos, final PoseStack pose,
            final VertexConsumer consumer, final boolean checkSides, final RandomSource random, final long seed, final int packedOverlay) { }
}
