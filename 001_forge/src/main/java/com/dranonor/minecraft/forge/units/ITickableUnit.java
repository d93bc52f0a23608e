package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.math.GameTime;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

/**
 * A unit ticked every game tick that does its work once per update interval, while it exists.
 */
public interface ITickableUnit
{
    @Nullable
    Level getWorldLevel();

    boolean exists();

    GameTime getUpdateInterval();

    void onUpdate();

    default void tick()
    {
        final Level level = getWorldLevel();
        if (level != null && exists() && getUpdateInterval().pastIn(level)) onUpdate();
    }

    /**
     * Whether the unit's position is in a chunk where entities tick (only then does it update).
     */
    default boolean isInEntityTickingChunk()
    {
        return true;
    }

    /**
     * Ends the unit: it exists no more.
     */
    default void kill()
    {
    }
}
