/*
 * Registers the pebbles block entity type, whose tiles come from the mod's createPebblesTile
 * factory and which is bound to the pebbles block that the mod's Blocks registered.
 */
package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.forge.init.TilesInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.mods.adfinders.AdFinders;
import com.dranonor.minecraft.mods.adfinders.pebbles.AbstractPebblesTile;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class Tiles extends TilesInit
{
    public final IRegistryObject<BlockEntityType<AbstractPebblesTile>> pebbles;

    public Tiles(final AdFinders mod)
    {
        super(mod);
        // Assigned in the constructor because it needs the AdFinders-typed parameter, which a
        // field initializer cannot see. The block is looked up inside the lambda, so it is only
        // read when register calls the factory.
        pebbles = register("pebbles", key -> AbstractTile.create(mod::createPebblesTile, mod.blocks.pebbles.get()));
    }
}
