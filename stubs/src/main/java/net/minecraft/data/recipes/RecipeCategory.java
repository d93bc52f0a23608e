// Stand-in for Minecraft's RecipeCategory: the recipe-book group of a generated recipe.
package net.minecraft.data.recipes;

import java.util.Locale;

public enum RecipeCategory
{
    BUILDING_BLOCKS, DECORATIONS, REDSTONE, TRANSPORTATION, TOOLS, COMBAT, FOOD, BREWING, MISC;

    public String getName() { return name().toLowerCase(Locale.ROOT); }
}
