/*
 * Registers a single block entity type, "filter_frame", that is valid on the filter frame block of
 * every Materials constant. Its instances are made by the mod's createFilterFrameTile, and the
 * block list is built inside the registration supplier.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.init.TilesInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.forge.tiles.AbstractTile;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.tiles.AbstractFilterFrameTile;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class Tiles extends TilesInit {

    public final IRegistryObject<BlockEntityType<AbstractFilterFrameTile>> filterFrame;

    @SuppressWarnings({"unused"})
    public Tiles(AdPother mod) {
        super(mod);

        //  one tile type shared by the filter frames of all materials
        filterFrame = register("filter_frame", () ->
            AbstractTile.create(mod::createFilterFrameTile,
                Arrays.stream(Materials.values()).map(mat -> mat.filterFrame.get()).collect(Collectors.toList())));
    }
}
