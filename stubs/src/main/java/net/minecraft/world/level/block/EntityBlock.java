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

    /** The per-tick work of the block's entity; none by default. */
    @Nullable
    default <T extends BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> getTicker(final net.minecraft.world.level.Level level,
            final BlockState state, final net.minecraft.world.level.block.entity.BlockEntityType<T> type) { return null; }

    @Nullable
    default BlockEntity m_142194_(final BlockPos pos, final BlockState state) { return null; }
}
