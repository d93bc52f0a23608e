package com.dranonor.minecraft.forge.client;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

/**
 * Model of a block drawn with the look of another block: the target block its tile keeps.
 */
public class RepaintableBlockModel
{
    /**
     * The target block in a tile's model data.
     */
    public static final ModelProperty<BlockState> BLOCK_STATE = new ModelProperty<>();

    public static ModelData buildModelData(final BlockState target)
    {
        return ModelData.builder().with(BLOCK_STATE, target).build();
    }
}
