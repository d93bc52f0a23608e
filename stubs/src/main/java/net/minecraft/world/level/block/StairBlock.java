// Stand-in for Minecraft's StairBlock: a stair (half a block below, a step above).
package net.minecraft.world.level.block;

public class StairBlock extends Block
{
    public StairBlock(final Properties properties) { super(properties); }
}
