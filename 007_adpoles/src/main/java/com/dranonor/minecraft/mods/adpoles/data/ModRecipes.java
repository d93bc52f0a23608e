/*
 * Recipe data provider that gives each of the four pole blocks a shaped recipe: a vertical column
 * of three items from one material tag, yielding a fixed stack per craft. Materials are common "c"
 * tags, except wooden poles, which use the vanilla logs tag. Larger yields go to iron and redstone
 * poles, e.g. 48 redstone poles per craft against 16 wooden ones.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;

import net.minecraft.advancements.Advancement;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;

public class ModRecipes extends DataProviders.RecipeProvider {

    public ModRecipes(BootstrapContext<Recipe<?>> recipeOutput, BootstrapContext<Advancement> advancementOutput) {
        super(recipeOutput, advancementOutput);
    }

    /**
     * Files the recipe under TRANSPORTATION and unlocks it once the player holds any item in the
     * material tag.
     */
    protected void buildPole(PoleBlock pole, TagKey<Item> material, int count, RecipeOutput output) {
        shaped(RecipeCategory.TRANSPORTATION, pole, count)
            .pattern(" I ")
            .pattern(" I ")
            .pattern(" I ")
            .define('I', material)
            .unlockedBy("has_item", has(material))
            .save(output);
    }

    /**
     * Builds an item tag key in the shared "c" namespace, e.g. tag("glass_blocks") gives
     * c:glass_blocks.
     */
    protected TagKey<Item> tag(String path) {
        return TagHelper.createItemTag("c", path);
    }

    @Override public void buildRecipes() {
        var blocks = AdPoles.getInstance().blocks;
        buildPole(blocks.iron_pole.get(), tag("storage_blocks/iron"), 32, output);
        buildPole(blocks.redstone_pole.get(), tag("storage_blocks/redstone"), 48, output);
        buildPole(blocks.glass_pole.get(), tag("glass_blocks"), 24, output);
        buildPole(blocks.wooden_pole.get(), ItemTags.LOGS, 16, output);
    }
}
