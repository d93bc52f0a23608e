// Stand-in for Minecraft's CustomRecipe: a crafting recipe decided by its code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class CustomRecipe implements Recipe<CraftingInput>
{
    private final CraftingBookCategory category;

    protected CustomRecipe(final CraftingBookCategory category) { this.category = category; }

    public CraftingBookCategory category() { return category; }

    public abstract boolean matches(CraftingInput input, Level level);

    public abstract ItemStack assemble(CraftingInput input, HolderLookup.Provider registries);

    /**
     * Any grid fits here; Minecraft's CustomRecipe leaves this check to each subclass.
     */
    public boolean canCraftInDimensions(final int width, final int height) { return true; }

    public abstract RecipeSerializer<? extends CustomRecipe> getSerializer();
}
