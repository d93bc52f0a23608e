// Stand-in for Minecraft's TooltipDisplay (1.21.5+): which parts of an item's tooltip are shown; the stand-in hides none.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip)
{
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
