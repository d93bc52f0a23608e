// Stand-in for Minecraft's PoiManager: a level's points of interest (the stand-in keeps none).
package net.minecraft.world.entity.ai.village.poi;

public class PoiManager
{
}
