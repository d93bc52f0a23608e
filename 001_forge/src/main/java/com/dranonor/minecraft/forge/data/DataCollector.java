/*
 * Gathers one mod's data generators into a list, in the order the add methods are called, and run
 * executes them one after another into the same PackOutput folder. Block and item tags are added
 * as a pair, so the item tag generator can query the block tags declared by its partner. Recipes
 * are not written by a generator of their own: runRecipes collects them and their advancements in
 * two maps through the factory's bootstrap contexts, then serializes the shaped recipes and every
 * advancement to JSON itself. Every add method returns this, so calls can be chained.
 */
package com.dranonor.minecraft.forge.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Collects the data generators of one mod (AbstractMod.gatherData adds them) and runs them into
 * one pack output.
 */
public class DataCollector
{
    /**
     * The parameters match the DataProviders.BlockTags constructor, so a constructor reference of
     * a subclass fits.
     */
    @FunctionalInterface
    public interface BlockTagsFactory
    {
        DataProviders.BlockTags create(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId);
    }

    @FunctionalInterface
    public interface ItemTagsFactory
    {
        /**
         * Also takes the block tags' contentsGetter, so item tags can depend on block tags
         * declared in the same run.
         */
        DataProviders.ItemTags create(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                                      CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId);
    }

    @FunctionalInterface
    public interface RecipesFactory
    {
        /**
         * In runRecipes both contexts are map puts, so registering only records the entry under
         * its key.
         */
        DataProviders.RecipeProvider create(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements);
    }

    @FunctionalInterface
    public interface LootTablesFactory
    {
        DataProviders.LootTableProvider create(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider);
    }

    @FunctionalInterface
    public interface LanguageFactory
    {
        DataProviders.LanguageProvider create(PackOutput output, String modId, String locale);
    }

    private final String modId;
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    /**
     * Run in insertion order; a generator added later sees nothing written by earlier ones except
     * the files on disk.
     */
    private final List<DataProviders.IDataProvider> providers = new ArrayList<>();

    public DataCollector(final String modId, final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider)
    {
        this.modId = modId;
        this.output = output;
        this.lookupProvider = lookupProvider;
    }

    //==================================================================================================================
    // Adding generators

    /**
     * The item tags can look up the block tags declared here.
     */
    public DataCollector addBlockAndItemTags(final BlockTagsFactory blockTags, final ItemTagsFactory itemTags)
    {
        // The block tags are created first so that their contentsGetter can be handed to the item
        // tags.
        final DataProviders.BlockTags blocks = blockTags.create(output, lookupProvider, modId);
        providers.add(blocks);
        providers.add(itemTags.create(output, lookupProvider, blocks.contentsGetter(), modId));
        return this;
    }

    public DataCollector addRecipes(final RecipesFactory recipes)
    {
        // The recipe provider is created only when run reaches this entry, not when it is added.
        providers.add(() -> runRecipes(recipes));
        return this;
    }

    public DataCollector addLootTables(final LootTablesFactory lootTables)
    {
        // Unlike recipes, the loot table generator is created immediately.
        providers.add(lootTables.create(output, lookupProvider));
        return this;
    }

    @FunctionalInterface
    public interface BlockStatesFactory
    {
        BlockStateProvider create(PackOutput output, String modId, ExistingFileHelper existingFileHelper);
    }

    @FunctionalInterface
    public interface ItemModelsFactory
    {
        ItemModelProvider create(PackOutput output, String modId, ExistingFileHelper existingFileHelper);
    }

    /**
     * Blockstates and the block models they use (NeoForge's model generators).
     */
    public DataCollector addBlockStates(final BlockStatesFactory blockStates)
    {
        // The provider is created now with a fresh ExistingFileHelper, and its run method is
        // stored as the entry.
        providers.add(blockStates.create(output, modId, new ExistingFileHelper())::run);
        return this;
    }

    public DataCollector addItemModels(final ItemModelsFactory itemModels)
    {
        providers.add(itemModels.create(output, modId, new ExistingFileHelper())::run);
        return this;
    }

    public DataCollector addLanguageUS(final LanguageFactory language)
    {
        // Only the en_us locale is produced; a second call adds a second generator for the same
        // file.
        providers.add(language.create(output, modId, "en_us"));
        return this;
    }

    //==================================================================================================================
    // Running

    public void run() throws IOException
    {
        // The first IOException ends the loop and propagates, so later generators don't run and
        // their files are not written.
        for (final DataProviders.IDataProvider provider : providers)
            provider.run();
    }

    /**
     * Writes data/NAMESPACE/recipe/PATH.json for every shaped recipe and
     * data/NAMESPACE/advancement/PATH.json for the advancement that unlocks it.
     */
    private void runRecipes(final RecipesFactory factory) throws IOException
    {
        // LinkedHashMap keeps registration order, so files are written in the order buildRecipes
        // registered them; a key that is registered twice keeps only its last value.
        final Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes = new LinkedHashMap<>();
        final Map<ResourceKey<Advancement>, Advancement> advancements = new LinkedHashMap<>();
        factory.create(recipes::put, advancements::put).buildRecipes();

        // Recipes that are not ShapedRecipe are skipped and get no file, although their
        // advancements are still written below.
        for (final Map.Entry<ResourceKey<Recipe<?>>, Recipe<?>> entry : recipes.entrySet())
            if (entry.getValue() instanceof ShapedRecipe shaped)
                DataProviders.writeJson(dataFile(entry.getKey().location(), "recipe"), toJson(shaped));
        for (final Map.Entry<ResourceKey<Advancement>, Advancement> entry : advancements.entrySet())
            DataProviders.writeJson(dataFile(entry.getKey().location(), "advancement"), toJson(entry.getValue()));
    }

    private Path dataFile(final Identifier id, final String folder)
    {
        // Example: id example:iron_frame with folder recipe gives
        // OUTPUT/data/example/recipe/iron_frame.json.
        return output.getOutputFolder().resolve("data").resolve(id.getNamespace()).resolve(folder).resolve(id.getPath() + ".json");
    }

    private static JsonObject toJson(final ShapedRecipe recipe)
    {
        final JsonObject json = new JsonObject();
        // The type is fixed because only shaped recipes reach this method.
        json.addProperty("type", "minecraft:crafting_shaped");
        json.addProperty("category", recipe.category().getName());
        final JsonArray pattern = new JsonArray();
        recipe.pattern().forEach(pattern::add);
        json.add("pattern", pattern);
        final JsonObject key = new JsonObject();
        // Each pattern symbol becomes a key whose value is the ingredient's toString text.
        recipe.key().forEach((symbol, ingredient) -> key.addProperty(String.valueOf(symbol), ingredient.toString()));
        json.add("key", key);
        final JsonObject result = new JsonObject();
        // The result holds the item's toString text and the recipe's count.
        result.addProperty("id", recipe.result().toString());
        result.addProperty("count", recipe.count());
        json.add("result", result);
        return json;
    }

    private static JsonObject toJson(final Advancement advancement)
    {
        final JsonObject criteria = new JsonObject();
        // Every criterion is written as an inventory_changed trigger; its items list is filled
        // only when the trigger instance is an InventoryChangeTrigger one and stays empty
        // otherwise.
        advancement.criteria().forEach((name, criterion) ->
        {
            final JsonObject trigger = new JsonObject();
            trigger.addProperty("trigger", "minecraft:inventory_changed");
            final JsonArray items = new JsonArray();
            if (criterion.triggerInstance() instanceof InventoryChangeTrigger.TriggerInstance inventory)
                inventory.items().forEach(items::add);
            final JsonObject conditions = new JsonObject();
            conditions.add("items", items);
            trigger.add("conditions", conditions);
            criteria.add(name, trigger);
        });
        final JsonObject json = new JsonObject();
        json.add("criteria", criteria);
        final JsonArray recipes = new JsonArray();
        // The rewards list the ids of the recipes the advancement unlocks.
        advancement.rewards().recipes().forEach(recipe -> recipes.add(recipe.location().toString()));
        final JsonObject rewards = new JsonObject();
        rewards.add("recipes", recipes);
        json.add("rewards", rewards);
        return json;
    }
}
