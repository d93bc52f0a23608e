// Stand-in for Minecraft's AdvancementRewards: the recipes an advancement unlocks.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

public record AdvancementRewards(List<ResourceKey<Recipe<?>>> recipes)
{
}
