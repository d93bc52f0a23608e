/*
 * Loot table provider whose generate method passes nothing to its output, so it adds no loot
 * tables of its own.
 */
package com.dranonor.minecraft.mods.adchimneys.data;

import com.dranonor.minecraft.forge.data.DataProviders;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ModLootTables extends DataProviders.LootTableProvider
{
    /**
     * Hands both arguments to the base provider unchanged, and nothing else is set up here.
     */
    public ModLootTables( PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider ) {
        super( packOutput, lookupProvider );
    }

    /* overridden */

    @Override
    public void generate( BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output ) {
    }
}
