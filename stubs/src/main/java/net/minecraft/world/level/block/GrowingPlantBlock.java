// Stand-in for Minecraft's GrowingPlantBlock: a plant that grows in a column (vines, kelp...).
package net.minecraft.world.level.block;

public abstract class GrowingPlantBlock extends Block
{
    protected GrowingPlantBlock(final Properties properties) { super(properties.noCollission()); }
}
