/*
 * Named value ranges for config settings. Each range is kept both as integer bounds and as float
 * bounds, built from the same minimum and maximum.
 */
package com.dranonor.minecraft.forge.math;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;

/**
 * Standard value ranges of config settings.
 */
public enum GameBounds
{
    DURABILITY(0, Short.MAX_VALUE),
    PERCENTAGE(0, 100),
    /**
     * As integer bounds only 0 and 1 fit; the float form spans 0 to 1.
     */
    FACTOR(0, 1),
    LIGHT_VALUE(0, 15),
    REDSTONE_POWER(0, 15),
    HEIGHT(-64, 320),
    POLLUTION(0, 4096);

    private final IntBounds intBounds;
    private final FloatBounds floatBounds;

    GameBounds(final int min, final int max)
    {
        this.intBounds = IntBounds.between(min, max);
        this.floatBounds = FloatBounds.between(min, max);
    }

    public IntBounds getIntBounds()
    {
        return intBounds;
    }

    public FloatBounds getFloatBounds()
    {
        return floatBounds;
    }
}
