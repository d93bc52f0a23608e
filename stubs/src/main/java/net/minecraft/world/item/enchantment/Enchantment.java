// Stand-in for Minecraft's Enchantment: a kind of enchantment, by its maximum level.
package net.minecraft.world.item.enchantment;

public record Enchantment(int maxLevel) {}
