package com.dranonor.minecraft.mods.adpother.tiles;

import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The filter frame's block entity as the loader entries make it (their own FilterFrameTile).
 */
public abstract class AbstractFilterFrameTile extends FilterFrame.BlockTile {

    protected AbstractFilterFrameTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
