// Stand-in for Minecraft's BonemealableBlock: a block that bone meal grows.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only what the stub does differently from Minecraft is noted in these files.
 */
public interface BonemealableBlock
{
    boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state);

    default boolean isValidBonemealTarget(final LevelReader level, final BlockPos pos, final BlockState state, final BonemealSource source) { return isValidBonemealTarget(level, pos, state); }

    boolean isBonemealSuccess(net.minecraft.world.level.Level level, RandomSource random, BlockPos pos, BlockState state);

    void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state);

    default void performBonemeal(final ServerLevel level, final RandomSource random, final BlockPos pos, final BlockState state, final BonemealSource source) { performBonemeal(level, random, pos, state); }
}
