/*
 * Data generator for block tags. When data generation runs, addTags is called once and adds every
 * material's filter frame block to the vanilla pickaxe-mineable tag. That tag is how the game
 * picks the pickaxe as the right tool for these frames.
 */
package com.dranonor.minecraft.mods.adpother.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.mods.adpother.init.Materials;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;

public class ModBlockTags extends DataProviders.BlockTags {

    public ModBlockTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        super(output, lookupProvider, modId);
    }

    /**
     * The filter frames are mined with a pickaxe.
     */
    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Loops over every Materials constant, so a newly added material gets its frame tagged
        // with no change here.
        for (Materials material : Materials.values())
            tagBlocks(BlockTags.MINEABLE_WITH_PICKAXE, material.filterFrame.get());
    }
}
