package com.dranonor.minecraft.forge.math;

import com.dranonor.common.CommonTime;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * A period counted in game ticks (20 per second on a server that keeps up). Each instance gets a
 * random phase, so periodic jobs made with the same period don't all run on the same tick.
 */
public class GameTime
{
    public static final int TICKS_PER_SECOND = 20;

    protected final long ticks;
    protected final long shift;

    protected GameTime(final long ticks)
    {
        // A period of at least one tick, so it always comes round.
        this.ticks = Math.max(1, ticks);
        this.shift = ThreadLocalRandom.current().nextLong(this.ticks);
    }

    private GameTime(final long ticks, final long shift)
    {
        this.ticks = Math.max(1, ticks);
        this.shift = shift;
    }

    /**
     * A period n times as long with the same phase: it comes round on every n-th turn of this one.
     */
    public GameTime mult(final int n)
    {
        return new GameTime(ticks * n, shift);
    }

    //==================================================================================================================
    // Construction

    public static GameTime seconds(final float seconds)
    {
        return new GameTime(Math.round(seconds * TICKS_PER_SECOND));
    }

    public static GameTime second()
    {
        return new GameTime(TICKS_PER_SECOND);
    }

    public static GameTime quaterSecond()
    {
        return new GameTime(TICKS_PER_SECOND / 4);
    }

    /**
     * Ticks a server takes for the wall-clock interval, rounded.
     */
    public static long inServerTicks(final CommonTime.Interval interval)
    {
        return Math.round(interval.inSeconds() * TICKS_PER_SECOND);
    }

    //==================================================================================================================
    // Checks

    /**
     * True on the one tick of each period that falls on this instance's phase, going by the
     * level's game time; so a caller asking every tick gets true once per period.
     */
    public boolean pastIn(final Level level)
    {
        return (level.getGameTime() + shift) % ticks == 0;
    }

    /**
     * As pastIn, in the entity's level with the entity's own phase (its id), so entities are not all
     * handled on the same tick.
     */
    public boolean pastFor(final Entity entity)
    {
        return (entity.level().getGameTime() + entity.getId()) % ticks == 0;
    }

    public static GameTime ticks(final long ticks)
    {
        return new GameTime(ticks);
    }

    /**
     * The period of the wall-clock interval in server ticks.
     */
    public static GameTime time(final CommonTime.Interval interval)
    {
        return new GameTime(inServerTicks(interval));
    }

    /**
     * The wall-clock time a server takes for the ticks.
     */
    public static CommonTime.Interval fromServerTicks(final long ticks)
    {
        return CommonTime.Interval.seconds((double) ticks / TICKS_PER_SECOND);
    }

    /**
     * The same period with no phase shift: it comes round on the ticks that are multiples of it.
     */
    public GameTime noShift()
    {
        return new GameTime(ticks, 0);
    }

    /**
     * The period as wall-clock time.
     */
    public CommonTime.Interval getInterval()
    {
        return fromServerTicks(ticks);
    }
}
