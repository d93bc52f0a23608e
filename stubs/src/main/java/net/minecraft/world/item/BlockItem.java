// Stand-in for Minecraft's BlockItem: the item that places a block; only the members the mods call.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item
{
    private final Block block;

    public BlockItem(final Block block, final Properties properties)
    {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }
}
