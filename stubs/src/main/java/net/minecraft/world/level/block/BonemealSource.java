// Stand-in for Minecraft's BonemealSource: what applies bone meal.
package net.minecraft.world.level.block;

public enum BonemealSource { INTERACTION, DISPENSER, OTHER }
