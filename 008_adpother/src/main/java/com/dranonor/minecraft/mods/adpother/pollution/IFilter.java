/*
 * A marker extension of IStorage for tile entities that declares no members of its own.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import net.minecraft.tileentity.TileEntity;

public interface IFilter<T extends TileEntity> extends IStorage<T>
{
    
}
