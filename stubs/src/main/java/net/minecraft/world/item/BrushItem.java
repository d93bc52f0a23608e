// Stand-in for Minecraft's BrushItem: the brush, known by its type.
package net.minecraft.world.item;

public class BrushItem extends Item
{
    public BrushItem(final Properties properties)
    {
        super(properties);
    }
}
