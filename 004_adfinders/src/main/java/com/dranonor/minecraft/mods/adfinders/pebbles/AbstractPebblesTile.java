/*
 * Base block entity for pebbles whose constructor binds every instance to the pebbles tile type
 * held by AdFinders, so subclasses pass only position and state.
 */
package com.dranonor.minecraft.mods.adfinders.pebbles;

import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.mods.adfinders.AdFinders;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractPebblesTile extends AbstractTile
{
    public AbstractPebblesTile(BlockPos pos, BlockState state)
    {
        super(AdFinders.getInstance().tiles.pebbles.get(), pos, state);
    }
}
