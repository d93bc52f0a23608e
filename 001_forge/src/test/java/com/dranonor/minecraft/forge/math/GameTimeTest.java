/*
 * Checks that GameTime's quarter-second period comes round at a steady spacing as a ServerLevel's
 * game time advances, and checks its seconds-to-ticks conversion.
 */
package com.dranonor.minecraft.forge.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranonor.common.CommonTime;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

class GameTimeTest
{
    @Test
    void periodComesRoundOnceEveryItsTicks()
    {
        final GameTime interval = GameTime.quaterSecond();
        final ServerLevel level = new ServerLevel();
        final List<Long> past = new ArrayList<>();
        // pastIn is read after each tick. Twenty ticks give four passes exactly 5 ticks apart,
        // which is a period of 5 ticks.
        for(int i = 0; i < 20; i++)
        {
            level.tick(() -> true);
            if(interval.pastIn(level))
                past.add(level.getGameTime());
        }
        assertEquals(4, past.size());
        for(int i = 1; i < past.size(); i++)
            assertEquals(5, past.get(i) - past.get(i - 1));
        // 1.5 seconds at 20 ticks a second is 30 server ticks.
        assertEquals(30, GameTime.inServerTicks(CommonTime.Interval.seconds(1.5)));
    }
}
