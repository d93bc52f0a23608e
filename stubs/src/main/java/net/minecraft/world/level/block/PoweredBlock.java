// Stand-in for Minecraft's PoweredBlock: a block that gives full redstone power to every side (the block of redstone).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class PoweredBlock extends Block
{
    public PoweredBlock(final Properties properties) { super(properties); }

    @Override
    public boolean isSignalSource(final BlockState state) { return true; }

    @Override
    protected int getSignal(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction direction) { return 15; }
}
