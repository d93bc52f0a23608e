/*
 * Generates the shaped crafting recipes for the mod's chimney, vent, pump, duct and pipe blocks.
 * buildRecipes looks up the blocks on the running mod instance and passes each one to a builder
 * for its recipe shape. Every builder fills a 3x3 grid, unlocks the recipe once the player has its
 * key ingredient, and saves it to the inherited output. Vents are crafted from chimneys and pumps
 * from vents, so each stage uses the block made by the stage before it.
 */
package com.dranonor.minecraft.mods.adchimneys.data;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.blocks.Duct;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pipe;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;
import com.dranonor.minecraft.mods.adchimneys.blocks.Vent;

import net.minecraft.advancements.Advancement;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;

public class ModRecipes extends DataProviders.RecipeProvider {
    public ModRecipes(BootstrapContext<Recipe<?>> dataOutput, BootstrapContext<Advancement> advancementOutput) {
        super(dataOutput, advancementOutput);
    }


    /**
     * Two side columns of three material items make `amount` chimneys, so one craft uses six
     * items; with amount 8, six cobblestones give eight chimneys.
     */
    protected void buildChimney(Chimney chimney, TagKey<Item> material, int amount, RecipeOutput consumer) {
        shaped(RecipeCategory.BUILDING_BLOCKS, chimney, amount)
                .pattern("M M")
                .pattern("M M")
                .pattern("M M")
                .define('M', material)
                .unlockedBy("has_item", has(material)).save(consumer);
    }

    /**
     * T-shaped grid of five material items, used for the chimneys that Blocks marks as narrow.
     */
    protected void buildNarrowChimney(Chimney chimney, TagKey<Item> material, int amount, RecipeOutput consumer) {
        shaped(RecipeCategory.BUILDING_BLOCKS, chimney, amount)
                .pattern("MMM")
                .pattern(" M ")
                .pattern(" M ")
                .define('M', material)
                .unlockedBy("has_item", has(material)).save(consumer);
    }

    /**
     * Four chimneys in the corners with an empty middle row give a fixed four vents, so one
     * chimney becomes one vent.
     */
    protected void buildVent(Vent vent, Chimney base, RecipeOutput consumer) {
        shaped(RecipeCategory.BUILDING_BLOCKS, vent, 4)
                .pattern("H H")
                .pattern("   ")
                .pattern("H H")
                .define('H', base)
                .unlockedBy("has_item", has(base)).save(consumer);
    }

    /**
     * The vent sits in each corner, repeaters fill the four edges and a hopper the centre, giving
     * a fixed four pumps; the recipe unlocks on the vent alone.
     */
    protected void buildPump(Pump pump, Vent base, RecipeOutput consumer) {
        shaped(RecipeCategory.BUILDING_BLOCKS, pump, 4)
                .pattern("#R#")
                .pattern("RVR")
                .pattern("#R#")
                .define('#', base)
                .define('R', Items.REPEATER)
                .define('V', Items.HOPPER)
                .unlockedBy("has_item", has(base)).save(consumer);
    }


    /**
     * A diagonal of three bars with nuggets beside it, filed under TRANSPORTATION; only the bars
     * tag unlocks it.
     */
    protected void buildDuct(Duct duct, TagKey<Item> bars, TagKey<Item> nuggets, int amount, RecipeOutput consumer) {
        shaped(RecipeCategory.TRANSPORTATION, duct, amount)
                .pattern(" .#")
                .pattern(".#.")
                .pattern("#. ")
                .define('#', bars)
                .define('.', nuggets)
                .unlockedBy("has_item", has(bars)).save(consumer);
    }

    /**
     * A vertical line of three bars with a nugget in each corner; uses the same categories and
     * unlock rule as the duct.
     */
    protected void buildPipe(Pipe pipe, TagKey<Item> bars, TagKey<Item> nuggets, int amount, RecipeOutput consumer) {
        shaped(RecipeCategory.TRANSPORTATION, pipe, amount)
                .pattern(".#.")
                .pattern(" # ")
                .pattern(".#.")
                .define('#', bars)
                .define('.', nuggets)
                .unlockedBy("has_item", has(bars)).save(consumer);
    }


    /**
     * Wraps TagHelper.createItemTag with the fixed first argument "c", so callers pass only the
     * path, such as "ingots/iron".
     */
    protected TagKey<Item> cTag(String name) {
        return TagHelper.createItemTag("c", name);
    }

    /**
     * Calls get() on registry objects, so it must run only after the blocks have been registered.
     */
    public void buildRecipes() {
        var mod = AdChimneys.getInstance();
        var blocks = mod.blocks;

        buildChimney(blocks.cobblestone_chimney.get(), cTag("cobblestones"), 8, output);
        buildChimney(blocks.stone_chimney.get(), cTag("stones"), 8, output);
        // The small brick and metal chimneys use the narrow T pattern, while the others use the
        // two-column one.
        buildNarrowChimney(blocks.small_brick_chimney.get(), ModItemTags.SMALL_BRICKS, 8, output);
        buildChimney(blocks.large_brick_chimney.get(), ModItemTags.LARGE_BRICKS, 8, output);
        buildNarrowChimney(blocks.metal_chimney.get(), cTag("ingots"), 8, output);
        buildChimney(blocks.glass_chimney.get(), cTag("glass_blocks"), 8, output);
        // Vent and pump recipes reference the chimney and vent blocks as ingredients, so these
        // chimneys need their own recipes above.
        buildVent(blocks.stone_vent.get(), blocks.stone_chimney.get(), output);
        buildVent(blocks.metal_vent.get(), blocks.metal_chimney.get(), output);
        buildPump(blocks.stone_pump.get(), blocks.stone_vent.get(), output);
        buildPump(blocks.metal_pump.get(), blocks.metal_vent.get(), output);

        // Duct and pipe share the iron bar and iron nugget tags and differ only in grid layout.
        buildDuct(blocks.duct.get(), cTag("ingots/iron"), cTag("nuggets/iron"), 8, output);
        buildPipe(blocks.pipe.get(), cTag("ingots/iron"), cTag("nuggets/iron"), 8, output);

    }
}
