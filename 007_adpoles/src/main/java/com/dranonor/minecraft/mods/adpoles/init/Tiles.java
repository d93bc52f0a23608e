/*
 * Registers the single pole block entity type, whose instances come from the mod's createPoleTile
 * factory and which is valid for the set of the mod's blocks that are PoleBlocks.
 */
package com.dranonor.minecraft.mods.adpoles.init;

import com.dranonor.minecraft.forge.init.TilesInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.tiles.AbstractPoleTile;

import java.util.stream.Collectors;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class Tiles extends TilesInit {
  public final IRegistryObject<BlockEntityType<AbstractPoleTile>> pole;

  public Tiles(AdPoles mod) {
    super(mod);
    // The isInstance filter also admits subclasses of PoleBlock, and collecting into a set drops
    // any duplicates.
    pole = register("pole", key -> AbstractTile.create(mod::createPoleTile,
        mod.blocks
            .streamAll()
            .filter(PoleBlock.class::isInstance)
            .collect(Collectors.toSet())));
  }
}
