/*
 * Base for pole block entities. Its constructor fetches the registered pole type from the mod, so
 * that registration must be resolvable first.
 */
package com.dranonor.minecraft.mods.adpoles.tiles;

import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.mods.adpoles.AdPoles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractPoleTile extends AbstractTile {
  public AbstractPoleTile(BlockPos pos, BlockState state) {
    super(AdPoles.getInstance().tiles.pole.get(), pos, state);
  }
}
