/*
 * Base block entity for container blocks, where each subclass is constructed with the mod's
 * container tile type, fetched from the mod instance.
 */
package com.dranonor.minecraft.mods.adchimneys.tiles;

import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractContainerTile extends AbstractTile {

  public AbstractContainerTile(BlockPos pos, BlockState state) {
    super(AdChimneys.getInstance().tiles.container.get(), pos, state);
  }

}
