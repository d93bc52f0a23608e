/*
 * Block tag data provider that puts each block streamed from the mod's block holder into four
 * tags: axe-mineable, pickaxe-mineable, climbable and the common c:poles tag. The block list is
 * read from the mod's singleton instance, so those blocks must be registered before data
 * generation calls addTags.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.mods.adpoles.AdPoles;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class ModBlockTags extends DataProviders.BlockTags {

    public ModBlockTags(PackOutput output,
                                   CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        super(output, lookupProvider, modId);
    }

    /**
     * Common-namespace block tag; ModItemTags defines the matching item tag under the same "c"
     * namespace and "poles" path.
     */
    public static final TagKey<Block> POLES = TagHelper.createBlockTag("c", "poles");

    @Override protected void addTags(HolderLookup.Provider provider) {
        AdPoles.getInstance().blocks.streamAll().map(BaseBlock::getResourceKey).forEach(block -> {
            tag(BlockTags.MINEABLE_WITH_AXE).add(block);
            tag(BlockTags.MINEABLE_WITH_PICKAXE).add(block);
            tag(BlockTags.CLIMBABLE).add(block);
            tag(POLES).add(block);
        });
    }
}
