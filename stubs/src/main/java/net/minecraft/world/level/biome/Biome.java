// Stand-in for Minecraft's Biome: a region type of the world (the stand-in keeps no climate data).
package net.minecraft.world.level.biome;

public class Biome
{
}
