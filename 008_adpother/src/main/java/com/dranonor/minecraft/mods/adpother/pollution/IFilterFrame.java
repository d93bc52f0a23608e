/*
 * Marks a block as both a tiled block and a storage sharing one tile type.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.blocks.ITiledBlock;
import com.dranonor.minecraft.forge.tiles.AbstractTile;

public interface IFilterFrame<T extends AbstractTile> extends ITiledBlock<T>, IStorage<T> {}
