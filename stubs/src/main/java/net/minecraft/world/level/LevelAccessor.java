// Stand-in for Minecraft's LevelAccessor: a level that can be changed, ticked and heard.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess
{
    /**
     * Flags as in the game: 1 tells neighbours (neighborChanged), 2 sends the change to clients, 16 skips
     * the shape updates of neighbours.
     */
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    default boolean m_7731_(final BlockPos pos, final BlockState state, final int flags) { return setBlock(pos, state, flags); }

    boolean removeBlock(BlockPos pos, boolean isMoving);

    default boolean m_7471_(final BlockPos pos, final boolean isMoving) { return removeBlock(pos, isMoving); }

    boolean destroyBlock(BlockPos pos, boolean dropBlock);

    default boolean m_46961_(final BlockPos pos, final boolean dropBlock) { return destroyBlock(pos, dropBlock); }

    default void m_186469_(final BlockPos pos, final Fluid fluid, final int delay) { scheduleTick(pos, fluid, delay); }

    RandomSource getRandom();

    default RandomSource m_213780_() { return getRandom(); }

    void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    default void m_5594_(@Nullable final Player player, final BlockPos pos, final SoundEvent sound, final SoundSource source, final float volume, final float pitch)
    {
        playSound(player, pos, sound, source, volume, pitch);
    }
}
