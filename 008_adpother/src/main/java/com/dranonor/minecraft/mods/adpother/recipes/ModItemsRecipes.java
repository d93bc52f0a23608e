/*
 * Generates the mod's crafting recipes as data: buildRecipes emits one aerometer recipe, then a
 * respirator, filter frame, vacuum bag and vacuum tube recipe for each Materials constant, and
 * finally a special filter-change recipe. Each helper builds a shaped recipe whose result comes
 * from the mod's registered items or from the material's own item suppliers, and writes it to the
 * output the provider was built with.
 */
package com.dranonor.minecraft.mods.adpother.recipes;

import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.init.Materials;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SpecialRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.Tags;

public class ModItemsRecipes extends RecipeProvider
{
    public ModItemsRecipes(HolderLookup.Provider provider, RecipeOutput output)
    {
        super(provider, output);
    }

    /**
     * Built once, not per material; its result comes from the mod singleton, and the recipe
     * unlocks once the player holds a compass.
     */
    protected void aerometer(RecipeOutput output)
    {
        this.shaped(RecipeCategory.TOOLS, mod().items.aerometer.get(), 1)
            .pattern("R#R")
            .pattern("LOL")
            .pattern("CIC")
            .define('R', Items.REPEATER)
            .define('#', Tags.Items.GLASS_PANES)
            .define('L', Tags.Items.LEATHERS)
            .define('O', Items.COMPASS)
            .define('C', Items.COMPARATOR)
            .define('I', Items.STICK)
            .unlockedBy("has_item", has(Items.COMPASS))
            .save(output)
            ;
    }

    protected void filterFrame(Materials material, RecipeOutput output)
    {
        // The pattern is a ring with an empty centre: material in the four corners and glass panes
        // on the four edges.
        this.shaped(RecipeCategory.TOOLS, material.filterFrame.get(), 1)
            .pattern("M#M")
            .pattern("# #")
            .pattern("M#M")
            .define('M', material.crafting)
            .define('#', Tags.Items.GLASS_PANES)
            .unlockedBy("has_item", has(material.crafting))
            .save(output)
            ;
    }

    protected void respirator(Materials material, RecipeOutput output)
    {
        this.shaped(RecipeCategory.TOOLS, material.respirator.get(), 1)
            .pattern("BHB")
            .pattern("LML")
            .pattern("WVW")
            .define('B', Items.GLASS_BOTTLE)
            .define('H', Items.LEATHER_HELMET)
            .define('L', Tags.Items.LEATHERS)
            .define('M', material.crafting)
            .define('W', ItemTags.WOOL)
            .define('V', ItemTags.LEAVES)
            .unlockedBy("has_item", has(Items.LEATHER_HELMET))
            .save(output)
            ;
    }

    protected void vacuumBag(Materials material, RecipeOutput output)
    {
        // The material sits on one diagonal, with wool and slime balls in the other two corners.
        this.shaped(RecipeCategory.TOOLS, material.vacuumBag.get(), 1)
            .pattern("WLM")
            .pattern("LCL")
            .pattern("MLS")
            .define('S', Tags.Items.SLIME_BALLS)
            .define('W', ItemTags.WOOL)
            .define('M', material.crafting)
            .define('C', Items.LEATHER_CHESTPLATE)
            .define('L', Tags.Items.LEATHERS)
            .unlockedBy("has_item", has(Items.LEATHER_CHESTPLATE))
            .save(output)
            ;
    }

    protected void vacuumTube(Materials material, RecipeOutput output)
    {
        // The spaces leave three slots empty, so the shape runs diagonally from the storage item
        // down to the repeater and comparator.
        this.shaped(RecipeCategory.TOOLS, material.vacuumTube.get(), 1)
            .pattern("  S")
            .pattern("BM ")
            .pattern("RC ")
            .define('S', material.storage)
            .define('B', ItemTags.BUTTONS)
            .define('M', Tags.Items.INGOTS_IRON)
            .define('R', Items.REPEATER)
            .define('C', Items.COMPARATOR)
            .unlockedBy("has_item", has(material.storage))
            .save(output)
            ;
    }

    /**
     * Shared accessor for the registries, used by the aerometer result and the special recipe.
     */
    private AdPother mod()
    {
        return AdPother.getInstance();
    }

    @Override
    protected void buildRecipes()
    {
        // Every shaped recipe here is saved without an explicit id, so its id follows its result
        // item, and each material needs distinct items to avoid clashing ids.
        aerometer(this.output);

        for (var m : Materials.values())
        {
            respirator(m, this.output);
            filterFrame(m, this.output);
            vacuumBag(m, this.output);
            vacuumTube(m, this.output);
        }

        // The category passed to the factory is ignored, and the recipe is saved under the
        // filter-change serializer's own id.
        SpecialRecipeBuilder.special(category -> new FilterChangeRecipe(mod())).save(
            this.output, mod().recipeSerializers.filterChange.getId().toString());
    }
}
