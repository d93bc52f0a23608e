// Stand-in for Minecraft's LevelReader: a BlockGetter that knows its loaded area and side.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter, SignalGetter
{
    boolean isClientSide();

    default boolean m_5776_() { return isClientSide(); }

    /** Whether the chunk holding pos is loaded. */
    boolean hasChunkAt(BlockPos pos);

    default boolean m_46805_(final BlockPos pos) { return hasChunkAt(pos); }
}
