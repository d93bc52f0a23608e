// Stand-in for Minecraft's EntityBlock: a block whose placement creates a block entity.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock
{
    /** The level calls this when the block is placed; it routes to the obfuscated name that blocks override. */
    @Nullable
    default BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) { return m_142194_(pos, state); }

    @Nullable
    default BlockEntity m_142194_(final BlockPos pos, final BlockState state) { return null; }
}
