// Stand-in for Minecraft's RecipeOutput: receives each generated recipe with the advancement unlocking it.
package net.minecraft.data.recipes;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

@FunctionalInterface
public interface RecipeOutput
{
    void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, @Nullable Advancement advancement);
}
