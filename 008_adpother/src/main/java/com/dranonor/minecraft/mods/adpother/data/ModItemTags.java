/*
 * Data generator for item tags that puts the mod's wearables into Curios slot tags. addTags walks
 * every Materials constant and adds its respirator to the curios:head tag and its vacuum bag to
 * the curios:back tag. These tags are what the Curios mod checks to decide which slot may hold an
 * item.
 */
package com.dranonor.minecraft.mods.adpother.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.mods.adpother.init.Materials;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.level.block.Block;

public class ModItemTags extends DataProviders.ItemTags {

    public ModItemTags(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                       CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId) {
        super(output, lookupProvider, blockTags, modId);
    }

    /**
     * Respirators are worn in the Curios head slot and vacuum bags in the back slot.
     */
    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Each material adds to the same two tags, so each tag ends up listing one item per
        // material.
        for (Materials material : Materials.values()) {
            tagItems(TagHelper.createItemTag("curios", "head"), material.respirator.get());
            tagItems(TagHelper.createItemTag("curios", "back"), material.vacuumBag.get());
        }
    }
}
