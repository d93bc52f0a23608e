/*
 * Generates one item model for each block in the map returned by mapAll. Each model simply
 * inherits the block model that has the same name.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.mods.adpoles.AdPoles;

import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ModItemModels extends ItemModelProvider {

    public ModItemModels(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        super(output, modid, existingFileHelper); }

    protected void registerModels() {
        // The map key serves as both the item model name and the block model path. Each value is
        // cast to Block.
        AdPoles.getInstance().blocks.mapAll().forEach((name, block) -> blockItem(name, (Block) block.get())); }

    protected ItemModelBuilder blockItem(String name, Block block) {
        // An UncheckedModelFile skips the existing-file check on the parent "block/<name>" path.
        return getBuilder(name)
                .parent(new ModelFile.UncheckedModelFile(modLoc("block/" + name))); }

}
