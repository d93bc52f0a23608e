// Stand-in for Minecraft's ScheduledTickAccess: where block and fluid ticks are scheduled.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluid;

public interface ScheduledTickAccess
{
    void scheduleTick(BlockPos pos, Fluid fluid, int delay);

    /** A level runs the block tick when it is due (Level overrides this); other accessors drop it. */
    default void scheduleTick(final BlockPos pos, final net.minecraft.world.level.block.Block block, final int delay) {}
}
