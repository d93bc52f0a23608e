// Stand-in for Minecraft's BaseEntityBlock: a block with a block entity.
package net.minecraft.world.level.block;

public abstract class BaseEntityBlock extends Block implements EntityBlock
{
    protected BaseEntityBlock(final Properties properties) { super(properties); }
}
