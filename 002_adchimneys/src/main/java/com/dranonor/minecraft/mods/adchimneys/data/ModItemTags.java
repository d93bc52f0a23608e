/*
 * Data generator for item tags in the "c" namespace. It writes a chimneys tag made of the block
 * items of the six mod chimneys, plus two brick tags. Small bricks are five clay and nether brick
 * items. Large bricks are seventeen stone, deepslate, blackstone, end stone, mud, prismarine and
 * quartz brick or tile items. Tags with the same namespace and path from other data packs merge
 * with these when loaded.
 */
package com.dranonor.minecraft.mods.adchimneys.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public class ModItemTags extends DataProviders.ItemTags
{
    /**
     * Created with namespace "c" and path "chimneys".
     */
    public static final TagKey<Item> CHIMNEYS = TagHelper.createItemTag( "c", "chimneys" );

    /**
     * Paths "bricks/small" and "bricks/large" put both brick tags under a shared "bricks" folder.
     */
    public static final TagKey<Item> SMALL_BRICKS = TagHelper.createItemTag( "c", "bricks/small" );
    public static final TagKey<Item> LARGE_BRICKS = TagHelper.createItemTag( "c", "bricks/large" );

    /* constructor */

    public ModItemTags( PackOutput packOutput,
                        CompletableFuture<HolderLookup.Provider> lookupProvider,
                        CompletableFuture<TagsProvider.TagLookup<Block>> blockTagsProvider, String modid ) {
        super( packOutput, lookupProvider, blockTagsProvider, modid );
    }

    /* overridden */

    @Override
    protected void addTags( HolderLookup.Provider provider ) {
        var blocks = AdChimneys.getInstance().blocks;

        // asItem turns each chimney block into its item, since this provider tags items, not
        // blocks.
        tagItems( CHIMNEYS, blocks.cobblestone_chimney.get().asItem(), blocks.stone_chimney.get().asItem(),
                blocks.small_brick_chimney.get().asItem(), blocks.large_brick_chimney.get().asItem(),
                blocks.metal_chimney.get().asItem(), blocks.glass_chimney.get().asItem() );

        // Only the plain brick block and four nether brick variants count as small.
        tagItems( SMALL_BRICKS,
                Items.BRICKS,
                Items.CHISELED_NETHER_BRICKS,
                Items.CRACKED_NETHER_BRICKS,
                Items.NETHER_BRICKS,
                Items.RED_NETHER_BRICKS
        );

        // Includes cracked, mossy, chiseled and infested variants, plus deepslate tiles, not only
        // blocks named bricks.
        tagItems( LARGE_BRICKS,
                Items.CHISELED_STONE_BRICKS,
                Items.CRACKED_DEEPSLATE_BRICKS,
                Items.CRACKED_DEEPSLATE_TILES,
                Items.CRACKED_POLISHED_BLACKSTONE_BRICKS,
                Items.CRACKED_STONE_BRICKS,
                Items.DEEPSLATE_BRICKS,
                Items.DEEPSLATE_TILES,
                Items.END_STONE_BRICKS,
                Items.INFESTED_CHISELED_STONE_BRICKS,
                Items.INFESTED_MOSSY_STONE_BRICKS,
                Items.INFESTED_STONE_BRICKS,
                Items.MOSSY_STONE_BRICKS,
                Items.MUD_BRICKS,
                Items.POLISHED_BLACKSTONE_BRICKS,
                Items.PRISMARINE_BRICKS,
                Items.QUARTZ_BRICKS,
                Items.STONE_BRICKS
        );
    }
}
