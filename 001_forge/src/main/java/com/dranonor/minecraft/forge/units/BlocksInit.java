/*
 * Registers a mod's blocks through the shared declaring path of RegistryObjectsInit, adding a form
 * of register whose factory receives the block's registry key and the mod.
 */
package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import java.util.function.BiFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The blocks of a mod (NeoForge-era form).
 */
public class BlocksInit extends RegistryObjectsInit<Block>
{
    public BlocksInit(final AbstractForgeMod mod)
    {
        super(mod, Registries.BLOCK);
    }

    /**
     * A block made from its key and the mod.
     */
    @SuppressWarnings("unchecked")
    public <M extends AbstractForgeMod, B extends Block> DeferredHolder<Block, B> register(final String name, final BiFunction<ResourceKey<Block>, M, B> factory)
    {
        // The key is built in the block registry from the mod's namespace and the name. getMod()
        // is cast unchecked to the factory's mod type M, so M must match the mod actually passed
        // in.
        return register(name, n -> factory.apply(ResourceKey.create(Registries.BLOCK, getMod().getNamespace().location(n)), (M) getMod()));
    }
}
