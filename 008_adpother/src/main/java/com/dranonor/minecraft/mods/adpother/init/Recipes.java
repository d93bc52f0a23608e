/*
 * Generates crafting-table recipes during data generation. buildRecipes writes one aerometer
 * recipe, then four shaped recipes for every Materials constant, taking each constant's result
 * items and ingredients from its fields. Each helper lays out a three-row pattern, maps each
 * symbol character to a vanilla item or tag, attaches an unlock trigger and saves to the
 * RecipeOutput passed down from buildRecipes. The aerometer result comes from the AdPother
 * instance returned by getInstance instead of from a material.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.mods.adpother.AdPother;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.Tags;

public
class Recipes
        extends RecipeProvider
{
    public
    Recipes(
            final PackOutput packOutput,
            final CompletableFuture<HolderLookup.Provider> lookupProvider)
    {
        super(packOutput, lookupProvider);
    }

    /**
     * The compass in the centre slot is also the unlock trigger. Each character in the rows has a
     * define, because the builder rejects undefined or unused symbols when saving.
     */
    protected
    void
    aerometer(
            final RecipeOutput pRecipeOutput)
    {
        ShapedRecipeBuilder
                .shaped(RecipeCategory.TOOLS, (ItemLike) mod().items.aerometer.get(), 1)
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
                .save(pRecipeOutput);
    }

    /**
     * A space is an empty slot. The corners take the material's crafting ingredient, the edges
     * take glass panes and the centre stays empty, so four of each make one frame.
     */
    protected
    void
    filterFrame(
            final Materials material,
            final RecipeOutput pRecipeOutput)
    {
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, (ItemLike) material.filterFrame.get(), 1)
                           .pattern("M#M")
                           .pattern("# #")
                           .pattern("M#M")
                           .define('M', material.crafting)
                           .define('#', Tags.Items.GLASS_PANES)
                           .unlockedBy("has_item", has(material.crafting))
                           .save(pRecipeOutput);
    }

    /**
     * Unlocks on the leather helmet rather than on the material, so every material's respirator
     * becomes available at the same moment.
     */
    protected
    void
    respirator(
            final Materials material,
            final RecipeOutput pRecipeOutput)
    {
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, (ItemLike) material.respirator.get(), 1)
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
                           .save(pRecipeOutput);
    }

    /**
     * Only the middle row depends on the material. The slimeball in the top-left corner, with wool
     * to its right, makes the layout orientation-specific.
     */
    protected
    void
    vacuumBag(
            final Materials material,
            final RecipeOutput pRecipeOutput)
    {
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, (ItemLike) material.vacuumBag.get(), 1)
                           .pattern("SWW")
                           .pattern("MCM")
                           .pattern("LLL")
                           .define('S', Tags.Items.SLIMEBALLS)
                           .define('W', ItemTags.WOOL)
                           .define('M', material.crafting)
                           .define('C', Items.LEATHER_CHESTPLATE)
                           .define('L', Tags.Items.LEATHERS)
                           .unlockedBy("has_item", has(Items.LEATHER_CHESTPLATE))
                           .save(pRecipeOutput);
    }

    /**
     * The leading spaces place the material's storage item in the top-right slot. That item is
     * also the unlock trigger, unlike the other material recipes, which unlock on the crafting
     * ingredient or a vanilla item.
     */
    protected
    void
    vacuumTube(
            final Materials material,
            final RecipeOutput pRecipeOutput)
    {
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, (ItemLike) material.vacuumTube.get(), 1)
                           .pattern("  S")
                           .pattern("BM ")
                           .pattern("RC ")
                           .define('S', material.storage)
                           .define('B', ItemTags.BUTTONS)
                           .define('M', Tags.Items.INGOTS_IRON)
                           .define('R', Items.REPEATER)
                           .define('C', Items.COMPARATOR)
                           .unlockedBy("has_item", has(material.storage))
                           .save(pRecipeOutput);
    }

    /**
     * Keeps the singleton lookup in one place for helpers that need registered items.
     */
    private
    AdPother
    mod()
    {
        return AdPother.getInstance();
    }

    @Override
    protected
    void
    buildRecipes(
            final RecipeOutput pRecipeOutput)
    {
        aerometer(pRecipeOutput);
        // Saving derives each recipe id from its result item, so every material needs its own
        // result items or the ids would clash.
        for (var material : Materials.values())
        {
            respirator(material, pRecipeOutput);
            filterFrame(material, pRecipeOutput);
            vacuumBag(material, pRecipeOutput);
            vacuumTube(material, pRecipeOutput);
        }
    }
}
