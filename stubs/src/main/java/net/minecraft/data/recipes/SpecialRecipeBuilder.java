// Stand-in for Minecraft's SpecialRecipeBuilder: a recipe decided by code (no pattern), saved under an id.
package net.minecraft.data.recipes;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

public class SpecialRecipeBuilder
{
    private final Supplier<? extends Recipe<?>> factory;

    private SpecialRecipeBuilder(final Supplier<? extends Recipe<?>> factory) { this.factory = factory; }

    public static SpecialRecipeBuilder special(final Supplier<? extends Recipe<?>> factory) { return new SpecialRecipeBuilder(factory); }

    public void save(final RecipeOutput output, final String id)
    {
        // The game's factory receives CraftingBookCategory.MISC here; this one takes no category.
        output.accept(ResourceKey.create(Registries.RECIPE, ResourceLocation.parse(id)), factory.get(), null);
    }
}
