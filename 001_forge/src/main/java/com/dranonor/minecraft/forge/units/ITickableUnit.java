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
}
