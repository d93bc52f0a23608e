package com.dranonor.minecraft.forge.tiles;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The inventory of a block entity, which it knows.
 */
public interface ITileInventory<T extends BlockEntity>
{
    T tile();
}
