/*
 * Generates an item model for every block in the mod's block map, keyed by the map's name.
 * Chimneys, pumps and ducts point at their block/<name>_inventory model; every other block reuses
 * block/<name> directly. Parents are referenced unchecked, so a missing block model is not
 * detected here. The handheld helpers build a flat item model from an item texture instead.
 */
package com.dranonor.minecraft.mods.adchimneys.data;

import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.blocks.Duct;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;

import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ModItemModels extends ItemModelProvider {
    public ModItemModels(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        super(output, modid, existingFileHelper);
    }

    @Override
    protected void registerModels() {
        var mod = AdChimneys.getInstance();
        mod.blocks.mapAll().forEach((name, block) ->  {
           // These three block kinds have multipart or lit variants, so their items need the
           // dedicated inventory model rather than a blockstate model.
           if (block.get() instanceof Chimney || block.get() instanceof Pump || block.get() instanceof Duct)
               inventoryItem(name, block.get());
           else
               blockItem(name, block.get());
        });
    }

    protected ItemModelBuilder blockItem(String name, Block block) {
        // The name doubles as the item model path and the block model path, so both must match the
        // block map's key.
        return getBuilder(name).parent(new ModelFile.UncheckedModelFile(modLoc("block/" + name)));
    }

    protected ItemModelBuilder inventoryItem(String name, Block block) {
        return getBuilder(name).parent(new ModelFile.UncheckedModelFile(modLoc("block/" + name + "_inventory")));
    }

    protected ItemModelBuilder handHeldItem(DeferredHolder<Item, ? extends Item> item) {
        // Uses only the registry path, so the item's namespace does not affect the model name.
        return handHeldItem(item.getId().getPath(), item.get());
    }

    protected ItemModelBuilder handHeldItem(String name, Item item) {
        // The parent has no namespace and so resolves to the vanilla handheld model, while layer0
        // takes item/<name> from the mod's namespace.
        return getBuilder(name).parent(new ModelFile.UncheckedModelFile("item/handheld"))
            .texture("layer0", modLoc("item/" + name));
    }
}
