/*
 * Generates crafting recipe data: one shaped recipe for the aerometer, four shaped recipes for
 * each Materials value, and a special filter-change recipe. buildRecipes calls each helper with
 * the inherited output. Every shaped recipe yields one item, is saved to that output, and gets a
 * "has_item" unlock criterion tied to one key ingredient. Ingredients built by cTag are item tags
 * in the "c" namespace, so any item carrying the tag is accepted in that slot.
 */
package com.dranonor.minecraft.mods.adpother.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.init.Materials;
import com.dranonor.minecraft.mods.adpother.recipes.FilterChangeRecipe;

import net.minecraft.advancements.Advancement;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.SpecialRecipeBuilder;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;

public class ModRecipes extends DataProviders.RecipeProvider {
    /**
     * The c:buttons item tag, used for the button slot of the vacuum tube.
     */
    static final TagKey<Item> BUTTONS = TagHelper.createItemTag("c", "buttons");

    public ModRecipes(BootstrapContext<Recipe<?>> context, BootstrapContext<Advancement> advancementSaver) {
        super(context, advancementSaver);
    }

    /**
     * Repeaters flank a glass pane on top, leathers flank a compass in the middle, and comparators
     * flank a stick at the bottom; the recipe unlocks once the player has a compass.
     */
    protected void aerometer(RecipeOutput consumer) {
        shaped(RecipeCategory.TOOLS, mod().items.aerometer.get(), 1)
                .pattern("R#R")
                .pattern("LOL")
                .pattern("CIC")
                .define('R', Items.REPEATER)
                .define('#', cTag("glass_panes"))
                .define('L', cTag("leathers"))
                .define('O', Items.COMPASS)
                .define('C', Items.COMPARATOR)
                .define('I', Items.STICK)
                .unlockedBy("has_item", has(Items.COMPASS)).save(consumer);
    }

    /**
     * The material's crafting ingredient fills the four corners, glass panes fill the four edges,
     * and the centre stays empty; the recipe unlocks on holding that crafting ingredient.
     */
    protected void filterFrame(Materials mat, RecipeOutput consumer) {
        shaped(RecipeCategory.TOOLS, mat.filterFrame.get(), 1)
                .pattern("M#M")
                .pattern("# #")
                .pattern("M#M")
                .define('M', mat.crafting)
                .define('#', cTag("glass_panes"))
                .unlockedBy("has_item", has(mat.crafting)).save(consumer);
    }

    /**
     * Takes two glass bottles, a leather helmet, two leathers, the material's crafting ingredient
     * in the centre, two wool and one leaves item; the recipe unlocks on holding a leather helmet.
     */
    protected void respirator(Materials mat, RecipeOutput consumer) {
        shaped(RecipeCategory.TOOLS, mat.respirator.get(), 1)
                .pattern("BHB")
                .pattern("LML")
                .pattern("WVW")
                .define('B', Items.GLASS_BOTTLE)
                .define('H', Items.LEATHER_HELMET)
                .define('L', cTag("leathers"))
                .define('M', mat.crafting)
                .define('W', ItemTags.WOOL)
                .define('V', ItemTags.LEAVES)
                .unlockedBy("has_item", has(Items.LEATHER_HELMET)).save(consumer);
    }

    /**
     * Takes one wool, four leathers, two of the material's crafting ingredient, a leather
     * chestplate in the centre and one slime ball.
     */
    protected void vacuumBag(Materials mat, RecipeOutput consumer) {
        shaped(RecipeCategory.TOOLS, mat.vacuumBag.get(), 1)
                .pattern("WLM")
                .pattern("LCL")
                .pattern("MLS")
                .define('S', cTag("slime_balls"))
                .define('W', ItemTags.WOOL)
                .define('M', mat.crafting)
                .define('C', Items.LEATHER_CHESTPLATE)
                .define('L', cTag("leathers"))
                .unlockedBy("has_item", has(Items.LEATHER_CHESTPLATE)).save(consumer);
    }

    /**
     * A diagonal shape: the material's storage item at top right, then a button and an iron ingot,
     * then a repeater and a comparator. Spaces are empty slots, and the recipe unlocks on holding
     * the storage item.
     */
    protected void vacuumTube(Materials mat, RecipeOutput consumer) {
        shaped(RecipeCategory.TOOLS, mat.vacuumTube.get(), 1)
                .pattern("  S")
                .pattern("BM ")
                .pattern("RC ")
                .define('S', mat.storage)
                .define('B', BUTTONS)
                .define('M', cTag("ingots/iron"))
                .define('R', Items.REPEATER)
                .define('C', Items.COMPARATOR)
                .unlockedBy("has_item", has(mat.storage)).save(consumer);
    }

    /**
     * Each call goes through the mod singleton, so the mod instance must exist before recipes are
     * built.
     */
    protected AdPother mod() {
        return AdPother.getInstance();
    }

    /**
     * Builds a tag key in the "c" namespace, such as c:leathers or c:ingots/iron.
     */
    protected TagKey<Item> cTag(String name) {
        return TagHelper.createItemTag("c", name);
    }

    @Override
    public void buildRecipes() {
        aerometer(output);

        // Each Materials value gets its own four recipes, so adding a value adds four more.
        for (Materials mat : Materials.values()) {
            respirator(mat, output);
            filterFrame(mat, output);
            vacuumBag(mat, output);
            vacuumTube(mat, output);
        }

        // The filter-change recipe has no fixed pattern and is saved under the id of the
        // registered filterChange serializer.
        SpecialRecipeBuilder.special(() -> new FilterChangeRecipe(mod()))
                .save(output, mod().recipeSerializers.filterChange.getId().toString());
    }
}
