// Stand-in for Minecraft's ShapedRecipe: pattern rows, what each symbol stands for (an item id or "#tag"),
// and the result.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;

import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.resources.Identifier;

public record ShapedRecipe(RecipeCategory category, List<String> pattern, Map<Character, String> key, Identifier result, int count)
        implements Recipe<Object>
{
}
