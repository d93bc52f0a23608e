/*
 * Data generator for block tags. Every mod block is added to the pickaxe-mineable tag, and the
 * pipe is made climbable. Six mod chimneys and four vanilla blocks go into the CHIMNEYS tag. Block
 * instances come from the mod singleton, so it must exist when addTags runs.
 */
package com.dranonor.minecraft.mods.adchimneys.data;

import com.dranonor.minecraft.forge.blocks.BaseBlock;
import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class ModBlockTags extends DataProviders.BlockTags
{
    /**
     * Same TagKey as GameWorld.SmokeContainers.CHIMNEYS, so entries written here land in that tag.
     */
    public static final TagKey<Block> CHIMNEYS = GameWorld.SmokeContainers.CHIMNEYS;

    /* constructor */

    public ModBlockTags( PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modid ) {
        super( output, lookupProvider, modid );
    }

    /* overridden */

    @Override
    protected void addTags( HolderLookup.Provider provider ) {
        var blocks = AdChimneys.getInstance().blocks;

        // Covers every block from streamAll, adding each resource key to the pickaxe tag
        // separately.
        blocks.streamAll()
                .map( BaseBlock::getResourceKey )
                .forEach( block -> tag( BlockTags.MINEABLE_WITH_PICKAXE ).add( block ) );

        // The pipe is the only block tagged climbable here.
        tagBlocks( net.minecraft.tags.BlockTags.CLIMBABLE, blocks.pipe.get() );

        tagBlocks( CHIMNEYS, blocks.cobblestone_chimney.get(), blocks.stone_chimney.get(),
                blocks.small_brick_chimney.get(), blocks.large_brick_chimney.get(), blocks.metal_chimney.get(),
                blocks.glass_chimney.get() );

        // Vanilla blocks are added by separate calls. Each call adds to the same CHIMNEYS tag
        // alongside the mod chimneys above.
        tagBlocks( CHIMNEYS, net.minecraft.world.level.block.Blocks.DECORATED_POT );
        tagBlocks( CHIMNEYS, net.minecraft.world.level.block.Blocks.BLAST_FURNACE );
        tagBlocks( CHIMNEYS, net.minecraft.world.level.block.Blocks.FURNACE );
        tagBlocks( CHIMNEYS, net.minecraft.world.level.block.Blocks.SMOKER );
    }
}
