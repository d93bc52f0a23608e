package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The block entity types of a mod: subclasses declare them with register(name, key -> AbstractTile.create(...)).
 */
public class TilesInit extends RegistryObjectsInit<BlockEntityType<?>>
{
    public TilesInit(final IGameMod mod)
    {
        super(mod, Registries.BLOCK_ENTITY_TYPE);
    }
}
