// Stand-in for Minecraft's LiquidBlockContainer: a block that can hold a liquid (waterlogged).
package net.minecraft.world.level.block;

public interface LiquidBlockContainer
{
}
