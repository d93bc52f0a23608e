// Stand-in for NeoForge's IBlockStateExtension: the loader's extra methods on block states, handed on to the block.
package net.neoforged.neoforge.common.extensions;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IBlockStateExtension
{
    BlockState self();

    /** The block caught fire at pos; true when the fire consumed it. */
    default boolean onCaughtFire(final Level level, final BlockPos pos, @Nullable final Direction face, @Nullable final LivingEntity igniter)
    {
        return false;
    }

    /** The explosion reached the block: it is removed. */
    default void onBlockExploded(final ServerLevel level, final BlockPos pos, final Explosion explosion)
    {
        level.removeBlock(pos, false);
    }
}
