// Stand-in for Minecraft's ItemEnchantments: the enchantments of an item stack with their levels.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Enchantment, Integer> levels)
{
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    public int getLevel(final Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment.value(), 0); }
}
