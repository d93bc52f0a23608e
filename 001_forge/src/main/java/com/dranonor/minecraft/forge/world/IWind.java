package com.dranonor.minecraft.forge.world;

import com.dranonor.minecraft.forge.math.Vect3d;

import net.minecraft.core.Direction;

/**
 * A horizontal wind: its motion per tick.
 */
public interface IWind
{
    Vect3d getMotion();

    /**
     * The part of the motion blowing toward the given side; negative when the wind blows the other way.
     */
    default float getStrengthIn(final Direction direction)
    {
        final Vect3d motion = getMotion();
        return (float) (motion.x * direction.getStepX() + motion.y * direction.getStepY() + motion.z * direction.getStepZ());
    }

    /**
     * Sorts the directions by how strongly the wind blows toward each, the strongest first.
     */
    default void sortDirections(final java.util.List<Direction> directions)
    {
        directions.sort(java.util.Comparator.comparingDouble(direction -> -getStrengthIn(direction)));
    }
}
