/*
 * Loot table data provider built on the shared provider base; it is constructed from the pack
 * output and the registry lookup future, and tables are handed to the consumer passed to generate.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.forge.data.DataProviders;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ModLootTables extends DataProviders.LootTableProvider {

    public ModLootTables(PackOutput packOutput,
                                    CompletableFuture<HolderLookup.Provider> registries) {
        super(packOutput, registries);
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> biConsumer) {

    }
}
