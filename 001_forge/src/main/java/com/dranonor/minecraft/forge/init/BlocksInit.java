package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

/**
 * The blocks of a mod: subclasses declare them as fields with register(name, key -> new Block(...)).
 */
public class BlocksInit extends RegistryObjectsInit<Block>
{
    public BlocksInit(final IGameMod mod)
    {
        super(mod, Registries.BLOCK);
    }
}
