// Stand-in for Minecraft's AmethystBlock: the amethyst blocks and the crystals that grow on them.
package net.minecraft.world.level.block;

public class AmethystBlock extends Block
{
    public AmethystBlock(final Properties properties) { super(properties); }
}
