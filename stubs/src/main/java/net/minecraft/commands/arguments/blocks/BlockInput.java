// Stand-in for Minecraft's BlockInput: a block state typed in a command.
package net.minecraft.commands.arguments.blocks;

import net.minecraft.world.level.block.state.BlockState;

public class BlockInput
{
    private final BlockState state;

    public BlockInput(final BlockState state)
    {
        this.state = state;
    }

    public BlockState getState()
    {
        return state;
    }
}
