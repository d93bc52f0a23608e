/*
 * Registers the pebbles block under the key "pebbles" through the inherited register helper,
 * building it from that key's properties with noOcclusion set; the constructor passes the mod up
 * to BlocksInit.
 */
package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.BlocksInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.mods.adfinders.pebbles.PebblesBlock;

public class Blocks extends BlocksInit
{
    /**
     * Java runs field initializers after super(mod) has returned, so register already has the mod
     * that BlocksInit was given.
     */
    public final IRegistryObject<PebblesBlock> pebbles = register("pebbles",
        key -> new PebblesBlock(BaseBlock.Properties.of(key).noOcclusion()));

    public Blocks(final IGameMod mod)
    {
        super(mod);
    }
}
