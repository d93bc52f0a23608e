/*
 * Item storage for a filter frame tile. Its capacity per slot comes from the placed block. Any
 * change outside the pollutant slot schedules a block tick one game tick later, so the block can
 * react to new material or a removed byproduct.
 */
package com.dranonor.minecraft.mods.adpother.inventory;

import com.dranonor.minecraft.forge.tiles.TileInventory;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.tiles.FilterFrameTile;

import net.minecraft.world.level.block.Block;

public class FilterFrameInventory extends TileInventory<FilterFrameTile> {

    public FilterFrameInventory(FilterFrameTile tile, int size) {
        super(tile, size);
    }

    @Override
    public int getSlotLimit(int slot) {
        final Block block = tile().getBlockState().getBlock();
        // The limit comes from the FilterFrame block's slotLimit. If the tile's block is anything
        // else, every slot allows 0 items.
        return block instanceof FilterFrame fFrame ? fFrame.slotLimit : 0;
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Pollutant slot changes schedule no tick. The null-level check skips scheduling while the
        // tile is not in a level.
        if ((slot != PollutantSlot.INDEX) && (tile().getLevel() != null)) {
            tile().getLevel().scheduleTick(
                    tile().getBlockPos(),
                    tile().getBlockState().getBlock(), 1);
        }
        super.onContentsChanged(slot);
    }
}
