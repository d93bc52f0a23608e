// Stand-in for Minecraft's Recipe: a crafting rule kept in the recipe registry.
package net.minecraft.world.item.crafting;

public interface Recipe<T>
{
}
