// Stand-in for Minecraft's BakedModel (with Forge's model data): a model ready to draw, as faces per side.
package net.minecraft.client.resources.model;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel
{
    /** Faces on the side, or the faces on no side for a null side. */
    List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource random);

    /** Whether the item of the model is drawn by code (a built-in model): by the renderer its loader holds for it. */
    default boolean isCustomRenderer() { return false; }

    default List<BakedQuad> getQuads(@Nullable final BlockState state, @Nullable final Direction side, final RandomSource random,
            final ModelData data, @Nullable final RenderType renderType)
    {
        return getQuads(state, side, random);
    }
}
