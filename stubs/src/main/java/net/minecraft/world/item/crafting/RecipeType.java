// Stand-in for Minecraft's RecipeType: a kind of recipe (crafting, smelting...); only what the mods name.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>>
{
}
