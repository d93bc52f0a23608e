/*
 * Block entity for pebbles blocks, built on the repaintable block tile base. It supplies the block
 * entity type registered for pebbles in the mod's tile registry.
 */
package com.dranonor.minecraft.mods.adfinders.pebbles;

import com.dranonor.minecraft.forge.tiles.RepaintableBlockTile;
import com.dranonor.minecraft.mods.adfinders.AdFinders;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// ======================================================================================
// Tile Entity
// ======================================================================================
public class PebblesTile extends RepaintableBlockTile {

    // --------------------------------------------------------------------------------------
    public PebblesTile(BlockPos pos, BlockState state) {
        // The type comes from the AdFinders singleton, so that registry must be populated before
        // any pebbles tile is constructed.
        super(AdFinders.getInstance().tiles.pebbles.get(), pos, state);
    }

}
