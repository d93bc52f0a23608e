package com.dranonor.minecraft.forge.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that holds pollution (a gas, a liquid waste...), which chimney pumps can move: they take it
 * from one position (spend) and put it at another (pump).
 */
public interface IPollutant
{
    enum Type
    {
        AIR,
        WATER
    }

    Type getPollutantType();

    /**
     * Units of pollution the block in this state holds.
     */
    int getCarriedPollutionAmount(BlockState state);

    /**
     * Adds up to amount units at pos; returns the units added.
     */
    int pump(LevelAccessor level, BlockPos pos, int amount);

    /**
     * Takes count units away at pos; returns the units taken.
     */
    int spend(LevelAccessor level, BlockPos pos, int count);
}
