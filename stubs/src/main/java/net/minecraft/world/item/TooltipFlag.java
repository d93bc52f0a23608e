// Stand-in for Minecraft's TooltipFlag: whether tooltips show their advanced lines (F3+H).
package net.minecraft.world.item;

@FunctionalInterface
public interface TooltipFlag
{
    boolean isAdvanced();
}
