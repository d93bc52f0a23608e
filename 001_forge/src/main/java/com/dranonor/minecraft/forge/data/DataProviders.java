/*
 * Loader-independent base classes for a mod's data generators, each writing pretty-printed JSON
 * through writeJson into the PackOutput folder. Tag generators record members per tag in insertion
 * order and fill themselves lazily: addTags runs on the first getTags, which run and
 * contentsGetter both reach. RecipeProvider is not itself a generator; its RecipeOutput sends each
 * recipe, and its advancement when present, into the two bootstrap contexts that DataCollector
 * turns into files. The loot table generator builds its tables but writes nothing, and the
 * language generator collects keys in sorted order and writes one lang file per locale.
 */
package com.dranonor.minecraft.forge.data;

import com.dranonor.minecraft.forge.registries.IRegistryObject;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Loader-neutral bases of the data generators a mod writes: tags, recipes, loot tables and
 * translations. DataCollector builds them and runs them into one pack output.
 */
public final class DataProviders
{
    /**
     * Only nested types and static helpers; the class is never instantiated.
     */
    private DataProviders()
    {
    }

    /**
     * A generator DataCollector runs.
     */
    public interface IDataProvider
    {
        void run() throws IOException;
    }

    static void writeJson(final Path file, final JsonObject json) throws IOException
    {
        // Missing parent folders are created first; an existing file at the path is overwritten.
        Files.createDirectories(file.getParent());
        // A new pretty-printing Gson is built for each file written.
        Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
    }

    //==================================================================================================================
    // Tags

    /**
     * The members declared for one tag: ids of values, or "#tag" for the members of another tag.
     */
    public static class TagAppender<T>
    {
        /**
         * Entries are kept in the order added, and duplicates are not removed.
         */
        private final List<String> values = new ArrayList<>();

        public TagAppender<T> add(final ResourceKey<T> value)
        {
            // A value is stored as its full id, for example minecraft:stone.
            values.add(value.location().toString());
            return this;
        }

        public TagAppender<T> addTag(final TagKey<T> tag)
        {
            // A nested tag is stored as its id with a leading '#', for example #minecraft:logs.
            values.add("#" + tag.location());
            return this;
        }

        public List<String> getValues()
        {
            return values;
        }
    }

    public abstract static class AbstractTags<T> implements IDataProvider
    {
        protected final PackOutput output;
        protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
        protected final String modId;
        private final ResourceKey<? extends Registry<T>> registryKey;
        /**
         * LinkedHashMap keeps the tags in declaration order, so run writes them in that order.
         */
        private final Map<TagKey<T>, TagAppender<T>> tags = new LinkedHashMap<>();
        private boolean built;

        protected AbstractTags(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider,
                               final String modId, final ResourceKey<? extends Registry<T>> registryKey)
        {
            this.output = output;
            this.lookupProvider = lookupProvider;
            this.modId = modId;
            this.registryKey = registryKey;
        }

        protected abstract void addTags(HolderLookup.Provider provider);

        protected TagAppender<T> tag(final TagKey<T> tag)
        {
            // A tag declared twice returns the same appender, so members from both calls end up in
            // one file.
            return tags.computeIfAbsent(tag, key -> new TagAppender<>());
        }

        /**
         * The declared tags; addTags runs on the first call.
         */
        public Map<TagKey<T>, TagAppender<T>> getTags()
        {
            // The flag is set before addTags runs, so a getTags call made from within addTags
            // returns the map as far as it is filled instead of running addTags again. The join
            // blocks until the lookup provider is ready.
            if (!built)
            {
                built = true;
                addTags(lookupProvider.join());
            }
            return tags;
        }

        /**
         * Answers whether a tag is declared here, for generators that copy tags of another registry.
         */
        public CompletableFuture<TagsProvider.TagLookup<T>> contentsGetter()
        {
            // The lambda is created once the lookup is ready, but getTags runs only when it is
            // queried, so the first query can be what triggers addTags.
            return lookupProvider.thenApply(provider -> tag -> getTags().containsKey(tag));
        }

        /**
         * Writes data/NAMESPACE/tags/REGISTRY/PATH.json for every tag.
         */
        @Override
        public void run() throws IOException
        {
            // getTags makes sure addTags has run before anything is written.
            for (final Map.Entry<TagKey<T>, TagAppender<T>> entry : getTags().entrySet())
            {
                final Identifier id = entry.getKey().location();
                final JsonArray values = new JsonArray();
                entry.getValue().getValues().forEach(values::add);
                final JsonObject json = new JsonObject();
                json.add("values", values);
                // Example: block tag c:ores/tin gives data/c/tags/block/ores/tin.json, because the
                // block registry's path is block.
                writeJson(output.getOutputFolder().resolve("data").resolve(id.getNamespace()).resolve("tags")
                        .resolve(registryKey.location().getPath()).resolve(id.getPath() + ".json"), json);
            }
        }
    }

    public abstract static class BlockTags extends AbstractTags<Block>
    {
        public BlockTags(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider, final String modId)
        {
            super(output, lookupProvider, modId, Registries.BLOCK);
        }

        protected void tagBlocks(final TagKey<Block> tag, final Block... blocks)
        {
            // A block with no registry key makes orElseThrow throw NoSuchElementException, which
            // ends the addTags run.
            for (final Block block : blocks)
                tag(tag).add(BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow());
        }
    }

    public abstract static class ItemTags extends AbstractTags<Item>
    {
        protected final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;

        public ItemTags(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider,
                        final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, final String modId)
        {
            super(output, lookupProvider, modId, Registries.ITEM);
            this.blockTags = blockTags;
        }

        protected void tagItems(final TagKey<Item> tag, final ItemLike... items)
        {
            // Each ItemLike is turned into its item before lookup, so a block argument is tagged
            // through its block item.
            for (final ItemLike item : items)
                tag(tag).add(BuiltInRegistries.ITEM.getResourceKey(item.asItem()).orElseThrow());
        }
    }

    //==================================================================================================================
    // Loot tables

    public abstract static class LootTableProvider implements IDataProvider
    {
        protected final PackOutput output;
        protected final CompletableFuture<HolderLookup.Provider> lookupProvider;

        public LootTableProvider(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider)
        {
            this.output = output;
            this.lookupProvider = lookupProvider;
        }

        public abstract void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output);

        /**
         * The generated tables by key.
         */
        public Map<ResourceKey<LootTable>, LootTable.Builder> getTables()
        {
            // generate runs again on each call and builds a fresh map; a key added twice keeps
            // only its last builder.
            final Map<ResourceKey<LootTable>, LootTable.Builder> tables = new LinkedHashMap<>();
            generate(tables::put);
            return tables;
        }

        /**
         * The tables are built; the pack keeps none of its own, so blocks drop what the game's tables say.
         */
        @Override
        public void run()
        {
            // Each table is built so that a table that fails to build shows up during generation,
            // and the result is discarded.
            getTables().values().forEach(LootTable.Builder::build);
        }
    }

    //==================================================================================================================
    // Recipes

    /**
     * Recipes and their unlocking advancements go into the two bootstrap contexts.
     */
    public abstract static class RecipeProvider
    {
        protected final RecipeOutput output;

        public RecipeProvider(final BootstrapContext<Recipe<?>> recipes, final BootstrapContext<Advancement> advancements)
        {
            // The output forwards each recipe to the recipes context and registers an advancement
            // only when one is given.
            this.output = (key, recipe, advancement) ->
            {
                recipes.register(key, recipe);
                if (advancement != null)
                {
                    final Identifier id = key.location();
                    // Example: recipe key example:iron_frame gives advancement key
                    // example:recipes/iron_frame.
                    advancements.register(ResourceKey.create(Registries.ADVANCEMENT,
                            Identifier.fromNamespaceAndPath(id.getNamespace(), "recipes/" + id.getPath())), advancement);
                }
            };
        }

        public abstract void buildRecipes();

        protected ShapedRecipeBuilder shaped(final RecipeCategory category, final ItemLike result, final int count)
        {
            return ShapedRecipeBuilder.shaped(category, result, count);
        }

        protected ShapedRecipeBuilder shaped(final RecipeCategory category, final ItemLike result)
        {
            // Shortcut for a result count of 1.
            return shaped(category, result, 1);
        }

        protected Criterion<InventoryChangeTrigger.TriggerInstance> has(final TagKey<Item> tag)
        {
            // The criterion names the tag as "#" plus its id, for example #c:ingots/tin.
            return InventoryChangeTrigger.TriggerInstance.hasItems("#" + tag.location());
        }

        protected Criterion<InventoryChangeTrigger.TriggerInstance> has(final ItemLike item)
        {
            // The criterion names the item by its registry id.
            return InventoryChangeTrigger.TriggerInstance.hasItems(BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
        }
    }

    //==================================================================================================================
    // Translations

    public abstract static class LanguageProvider implements IDataProvider
    {
        protected final PackOutput output;
        protected final String modId;
        protected final String locale;
        /**
         * TreeMap keeps the keys sorted, so the lang file lists them alphabetically whatever order
         * they were added in.
         */
        private final Map<String, String> translations = new TreeMap<>();

        public LanguageProvider(final PackOutput output, final String modId, final String locale)
        {
            this.output = output;
            this.modId = modId;
            this.locale = locale;
        }

        protected abstract void addTranslations();

        /**
         * A key can be given only once.
         */
        public void add(final String key, final String value)
        {
            // putIfAbsent returns the earlier value when the key is already present, so a second
            // add of the same key throws instead of replacing it.
            if (translations.putIfAbsent(key, value) != null)
                throw new IllegalStateException("Duplicate translation key " + key);
        }

        public void add(final Block block, final String name)
        {
            add(block.getDescriptionId(), name);
        }

        /**
         * Tag names: "tag.REGISTRY.NAMESPACE.PATH" with the path's slashes as dots.
         */
        public void add(final TagKey<?> tag, final String name)
        {
            // Example: item tag c:ingots/tin gives the key tag.item.c.ingots.tin.
            add(Names.dotted().join("tag", tag.registry().location().getPath(), tag.location().getNamespace(),
                    tag.location().getPath().replace('/', '.')), name);
        }

        protected void addBlock(final IRegistryObject<? extends Block> block, final String name)
        {
            add(block.get(), name);
        }

        public Map<String, String> getTranslations()
        {
            // addTranslations runs only while the map is empty, so a second call does not add the
            // keys again and trip the duplicate check.
            if (translations.isEmpty())
                addTranslations();
            return translations;
        }

        /**
         * Writes assets/MODID/lang/LOCALE.json.
         */
        @Override
        public void run() throws IOException
        {
            final JsonObject json = new JsonObject();
            getTranslations().forEach(json::addProperty);
            // Example: mod example with locale en_us writes assets/example/lang/en_us.json, its
            // keys in sorted order.
            writeJson(output.getOutputFolder().resolve("assets").resolve(modId).resolve("lang").resolve(locale + ".json"), json);
        }
    }
}
