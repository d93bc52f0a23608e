/*
 * Registers two block entity types: one for the pumps and one shared by the chimneys, vents and
 * duct. Each type uses a factory method on the mod instance to create its tiles. It also lists the
 * blocks it may be attached to, so the blocks must already be registered when these factories run.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.init.TilesInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractContainerTile;
import com.dranonor.minecraft.mods.adchimneys.tiles.AbstractPumpTile;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class Tiles extends TilesInit
{
    public final IRegistryObject<BlockEntityType<AbstractPumpTile>> pump;
    public final IRegistryObject<BlockEntityType<AbstractContainerTile>> container;

  
    public Tiles(AdChimneys mod)
    {
        super(mod);

        // Takes the blocks from AdChimneys.getInstance() rather than from the mod parameter, so
        // the singleton must already be set.
        var blocks = AdChimneys.getInstance().blocks;

        // Both pump blocks share one pump tile type, created by mod.createPumpTile.
        pump = register(
                "pump",
                key -> AbstractTile.create(mod::createPumpTile, blocks.stone_pump.get(), blocks.metal_pump.get()));

        // All six chimneys, both vents and the duct share one container tile type, created by
        // mod.createContainerTile.
        container = register(
                "container",
                key -> AbstractTile.create(mod::createContainerTile,
                        blocks.cobblestone_chimney.get(), blocks.stone_chimney.get(),
                        blocks.small_brick_chimney.get(), blocks.large_brick_chimney.get(),
                        blocks.metal_chimney.get(), blocks.glass_chimney.get(),
                        blocks.stone_vent.get(), blocks.metal_vent.get(), blocks.duct.get()));
    }
}
