// Stand-in for Minecraft's Structure: a kind of structure (a village, a pyramid...).
package net.minecraft.world.level.levelgen.structure;

public class Structure
{
}
