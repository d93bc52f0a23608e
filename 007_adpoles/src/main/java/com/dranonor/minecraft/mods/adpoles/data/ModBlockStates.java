/*
 * Generates the blockstate and block model data for the pole blocks. registerStatesAndModels
 * passes each pole and one texture path to registerPole, which maps all of that block's states to
 * a single model. The model is built as a child of the mod's "base/pole" parent. Each texture is
 * bound to a numbered key, and the first texture is also used for particles.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.init.Blocks;

import net.minecraft.data.PackOutput;
import net.minecraftforge.client.model.generators.BlockModelBuilder;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ConfiguredModel;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockStates extends BlockStateProvider {

    public ModBlockStates(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        super(output, modid, exFileHelper); }

    /**
     * Because WATERLOGGED is excluded, states that differ only in it share one variant. The model
     * is named after the block's full registry id.
     */
    protected void registerPole(RegistryObject<? extends PoleBlock> pole, String texture) {
        getVariantBuilder(pole.get())
                .forAllStatesExcept(state -> configuredModel(pole.getId().toString(), "pole", texture), IWaterLoggable.WATERLOGGED); }

    protected ModelFile baseModel(String name, String parent, String[] textures) {
        BlockModelBuilder model = models()
                .withExistingParent(name, modLoc("base/" + parent));
        for (int i = 0; i < textures.length; i++) {
            // With textures {"minecraft:block/oak_log"}, both "particle" and "0" resolve to
            // oak_log. An empty array binds no textures at all.
            if (i == 0) model.texture("particle", textures[i]);
            model.texture(String.valueOf(i), textures[i]);
        }
        return model;
    }

    /**
     * The varargs let callers pass one texture without building an array. The result holds a
     * single unweighted model.
     */
    protected ConfiguredModel[] configuredModel(String name, String parent, String ... textures) {
        return ConfiguredModel.builder()
                .modelFile(baseModel(name, parent, textures))
                .build();
    }

    protected void registerStatesAndModels() {
        Blocks blocks = AdPoles.getInstance().blocks;
        registerPole(blocks.wooden_pole, "minecraft:block/oak_log");
        registerPole(blocks.iron_pole, "minecraft:block/iron_block");
        registerPole(blocks.glass_pole, "minecraft:block/glass");
        registerPole(blocks.redstone_pole, "minecraft:block/redstone_block");
    }

}
