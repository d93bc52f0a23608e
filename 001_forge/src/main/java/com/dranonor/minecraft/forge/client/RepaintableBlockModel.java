package com.dranonor.minecraft.forge.client;

import com.dranonor.minecraft.forge.tiles.IRepaintableBlockTile;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

/**
 * Model of a block drawn with the look of another block: the target block its tile keeps.
 */
public class RepaintableBlockModel implements BakedModel
{
    /**
     * The target block in a tile's model data.
     */
    public static final ModelProperty<BlockState> BLOCK_STATE = new ModelProperty<>();

    @Nullable
    private final BakedModel original;

    /**
     * Wraps the block's own model, drawn where the tile has no target block.
     */
    public RepaintableBlockModel(@Nullable final BakedModel original)
    {
        this.original = original;
    }

    @Nullable
    public BakedModel getOriginal()
    {
        return original;
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable final BlockState state, @Nullable final Direction side, final RandomSource random)
    {
        return original == null ? List.of() : original.getQuads(state, side, random);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable final BlockState state, @Nullable final Direction side, final RandomSource random, final ModelData data, @Nullable final RenderType renderType)
    {
        final BlockState target = data.get(BLOCK_STATE);
        if (target == null || target.isAir())
        {
            return original == null ? List.of() : original.getQuads(state, side, random, data, renderType);
        }
        return Minecraft.getInstance().getBlockRenderer().getBlockModel(target).getQuads(target, side, random, ModelData.EMPTY, renderType);
    }

    /**
     * What a repaintable tile's model is drawn with: its target block (air: the block's own look).
     */
    public record RenderData(BlockState target)
    {
    }

    public static RenderData buildRenderData(final IRepaintableBlockTile.RepaintData<?> repaintData)
    {
        return new RenderData(repaintData.getTargetBlock());
    }

    public static ModelData buildModelData(final BlockState target)
    {
        return ModelData.builder().with(BLOCK_STATE, target).build();
    }
}
