/*
 * Item tag data provider that fills the common c:poles item tag with the item form of each mod
 * block that is a PoleBlock. Blocks streamed from the mod instance are filtered by type, turned
 * into items with asItem, and added by resource key, so mod blocks that are not poles get no item
 * tag here.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModItemTags extends DataProviders.ItemTags {

    public ModItemTags(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider,
                       CompletableFuture<TagsProvider.TagLookup<Block>> blockTagsProvider, String modId) {
        super(packOutput, lookupProvider, blockTagsProvider, modId);
    }

    public static final TagKey<Item> POLES = TagHelper.createItemTag("c", "poles");

    @Override protected void addTags(HolderLookup.Provider provider) {
        AdPoles.getInstance().blocks.streamAll()
            .filter(PoleBlock.class::isInstance)
            .map(Block::asItem)
            .map(BaseItem::getResourceKey)
            .forEach(item -> tag(POLES).add(item));
    }
}
