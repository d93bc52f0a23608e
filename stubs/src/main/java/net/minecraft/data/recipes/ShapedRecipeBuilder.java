// Stand-in for Minecraft's ShapedRecipeBuilder: builds a shaped crafting recipe and its unlocking advancement.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder
{
    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, String> key = new LinkedHashMap<>();
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    private ShapedRecipeBuilder(final RecipeCategory category, final ItemLike result, final int count)
    {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    public static ShapedRecipeBuilder shaped(final RecipeCategory category, final ItemLike result, final int count)
    {
        return new ShapedRecipeBuilder(category, result, count);
    }

    public ShapedRecipeBuilder pattern(final String row)
    {
        if (!rows.isEmpty() && row.length() != rows.get(0).length())
            throw new IllegalArgumentException("Rows of unequal width: " + rows.get(0) + " / " + row);
        rows.add(row);
        return this;
    }

    public ShapedRecipeBuilder define(final Character symbol, final TagKey<Item> tag)
    {
        return define(symbol, "#" + tag.location());
    }

    public ShapedRecipeBuilder define(final Character symbol, final ItemLike item)
    {
        return define(symbol, BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
    }

    private ShapedRecipeBuilder define(final Character symbol, final String ingredient)
    {
        if (symbol == ' ' || key.putIfAbsent(symbol, ingredient) != null)
            throw new IllegalArgumentException("Symbol already taken: '" + symbol + "'");
        return this;
    }

    public ShapedRecipeBuilder unlockedBy(final String name, final Criterion<?> criterion)
    {
        criteria.put(name, criterion);
        return this;
    }

    /** Saves the recipe under the result's id. */
    public void save(final RecipeOutput output)
    {
        save(output, ResourceKey.create(Registries.RECIPE, BuiltInRegistries.ITEM.getKey(result)));
    }

    /**
     * Unlike the game's builder, the advancement here holds only the caller's criteria: it has no
     * has_the_recipe criterion, no parent and no any-of requirement, and it carries no id of its
     * own, where the game files it under recipes/<category>/.
     */
    public void save(final RecipeOutput output, final ResourceKey<Recipe<?>> id)
    {
        validate(id.location());
        // Copies in the order of definition, so the generated files are the same on every run.
        output.accept(id, new ShapedRecipe(category, List.copyOf(rows), Collections.unmodifiableMap(new LinkedHashMap<>(key)),
                BuiltInRegistries.ITEM.getKey(result), count), new Advancement(Collections.unmodifiableMap(new LinkedHashMap<>(criteria)),
                new AdvancementRewards(List.of(id))));
    }

    /** Every symbol of the pattern is defined, every definition is used, and the recipe can be unlocked. */
    private void validate(final Identifier id)
    {
        final String symbols = String.join("", rows).replace(" ", "");
        final boolean allDefined = symbols.chars().allMatch(symbol -> key.containsKey((char) symbol));
        final boolean allUsed = key.keySet().stream().allMatch(symbol -> symbols.indexOf(symbol) >= 0);
        if (rows.isEmpty() || !allDefined || !allUsed || criteria.isEmpty())
            throw new IllegalStateException("Recipe " + id + ": pattern " + rows + " does not fit key " + key.keySet()
                    + " or it has no unlocking criterion");
    }
}
