/*
 * Registers the filter-change recipe serializer in the built-in recipe-serializer registry. The
 * constructor takes AdPother specifically, because the serializer is built with that mod instance.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.recipes.FilterChangeRecipe;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;

public class RecipeSerializers extends RegistryObjectsInit<RecipeSerializer<?>> {
    public final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<FilterChangeRecipe>> filterChange;

    public RecipeSerializers(AdPother mod) {
        super(mod, BuiltInRegistries.RECIPE_SERIALIZER);
        this.filterChange = register("filter_change", name ->
                new FilterChangeRecipe.Serializer(mod));
    }
}
